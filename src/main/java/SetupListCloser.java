/*
 * Keeps a SetupList's setup frames in step with the list's own frame: closing the list disposes
 * each open setup frame, iconifying hides them, and deiconifying shows them again.
 */
import java.util.Enumeration;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

class SetupListCloser implements InternalFrameListener {
	SetupList setupList;

	public SetupListCloser(SetupList setupList) {
		this.setupList = setupList;
	}

	public void internalFrameClosing(InternalFrameEvent e) {
		while (!setupList.openSetups.isEmpty()) {
			// Removing before dispose shrinks the vector on each pass, whatever events the dispose
			// fires, so the loop ends.
			Setup setup = (Setup) setupList.openSetups.lastElement();
			setupList.openSetups.removeElement(setup);
			setup.frame.dispose();
		}
		return;
	}

	public void internalFrameClosed(InternalFrameEvent e) {}
	public void internalFrameOpened(InternalFrameEvent e) {}
	public void internalFrameIconified(InternalFrameEvent e) {
		// Hidden frames stay in openSetups, so deiconifying can show them again.
		Enumeration openSetups = setupList.openSetups.elements();
		while (openSetups.hasMoreElements()) {
			Setup setup = (Setup) openSetups.nextElement();
			setup.frame.setVisible(false);
		}
	}
	public void internalFrameDeiconified(InternalFrameEvent e) {
		Enumeration openSetups = setupList.openSetups.elements();
		while (openSetups.hasMoreElements()) {
			Setup setup = (Setup) openSetups.nextElement();
			setup.frame.setVisible(true);
		}
	}
	public void internalFrameActivated(InternalFrameEvent e) {}
	public void internalFrameDeactivated(InternalFrameEvent e) {}
}
