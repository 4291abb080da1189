import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tells each registered FigObserver that an image has been opened.
 */
public class FigNotifier {
	private ArrayList observers = new ArrayList();
	
	public void addObserver(FigObserver ob) {
		observers.add(ob);
	}
	
	public void notifyObservers() {
		// Observers are told in the order they were added, and each is told every time.
		for (Iterator i = observers.iterator(); i.hasNext();) {
			FigObserver ob = (FigObserver)i.next();
			ob.update();
		}
	}
}
