/**
 * Told through FigNotifier when an image has been opened.
 */
public interface FigObserver {
	/**
	 * Called after an image is opened. ControlBar enables its buttons here.
	 */
	public void update();
}
