/*
 * Keeps a group's reading windows in step with the group's internal frame. Closing that frame
 * disposes each Reading frame in group.openLocs, and iconifying or deiconifying it hides or shows
 * them all.
 */
import java.util.Enumeration;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

class GridCloser implements InternalFrameListener
{
	Group group;

    public GridCloser(Group group)
    {
		this.group = group;
	}

	public void internalFrameClosing(InternalFrameEvent e)
    {

		// Readings are taken from the end and removed before their frames are disposed, so the
		// loop ends once openLocs is empty.
		while (!group.openLocs.isEmpty())
        {
			Reading reading = (Reading) group.openLocs.lastElement();
			group.openLocs.removeElement(reading);
			reading.frame.dispose();
		}
	}

	public void internalFrameClosed(InternalFrameEvent e)
    {}

	public void internalFrameOpened(InternalFrameEvent e)
    {}

	public void internalFrameIconified(InternalFrameEvent e)
    {
		Reading reading = null;
		Enumeration allOpenLocs = group.openLocs.elements();

		while (allOpenLocs.hasMoreElements())
        {
			reading = (Reading) allOpenLocs.nextElement();
			reading.frame.setVisible(false);
		}
	}

	public void internalFrameDeiconified(InternalFrameEvent e)
    {
		Reading reading = null;
        Enumeration allOpenLocs = group.openLocs.elements();

		while (allOpenLocs.hasMoreElements())
        {
			reading = (Reading) allOpenLocs.nextElement();
			reading.frame.setVisible(true);
		}
	}

	public void internalFrameActivated(InternalFrameEvent e)
    {}

	public void internalFrameDeactivated(InternalFrameEvent e)
    {}
}
