/**
 * Callback pair: update receives the manager's state, and axisChanged pushes an observer's edits
 * back.
 */
public interface AxisObserver {
	public void update(AxisManager ax);
	
	public void axisChanged(AxisManager ax);
}
