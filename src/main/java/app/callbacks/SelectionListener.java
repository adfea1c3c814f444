/*
 * Single-method callback that receives a selected position as an int.
 */
package app.callbacks;

public interface SelectionListener {

	void onPositionSelected(int position);
}
