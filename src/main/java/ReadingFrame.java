/*
 * Internal window for one Reading, which also handles its buttons. The RF/RECT and REF toggles
 * only trigger a repaint. Force Elong. asks for an elongation and applies it through
 * MiniMath.forceElongation. On success it marks the group as altered, refreshes the group's view
 * and closes this window, dropping the reading from openLocs.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class ReadingFrame extends JInternalFrame implements ActionListener {
   public Reading reading;
   public ReadingFrame(Reading r, String t,boolean resize,boolean closable,boolean maximize, boolean iconify) {
      super(t,resize,closable,maximize,iconify);
      reading = r;
      // The Reading hears this frame's internal frame events, including closing, which drops it
      // from openLocs.
      this.addInternalFrameListener(r);
   }
   public void actionPerformed(ActionEvent ae) {
      if (ae.getSource()==reading.rfRectView)
        this.repaint();
      else if (ae.getSource()==reading.forceBT){
          String ent = JOptionPane.showInputDialog(this,"<html> <font size=\"+3\">Warning!</font><BR>This allows arbitrary setting of reference length!<BR><font color=\"#FF0000\">Use with CAUTION!</font><BR> Bolt at location: "+reading.location +"<BR> with elongation: "+reading.getValue(1) + "<BR>Enter Required Elongation:</html>","Force Elongation",JOptionPane.WARNING_MESSAGE);
          // Cancelling the dialog returns null, and nothing changes.
          if (ent == null ) return;
          double newLength = 0;
          try {
              newLength=Double.parseDouble(ent);
          } catch (NumberFormatException exp) {
              ErrorDialog.show((JPanel)this.getContentPane(),"Invalid Elongation Entered!");
              return;
          }
          // On failure an error is shown and the window stays open with its old values.
          if( !MiniMath.forceElongation(reading.lref,reading,newLength)) {
           ErrorDialog.show((JPanel)this.getContentPane(),"Error changing Elongation!");
           return;
          } else {
              // Shows the group's altered marker, then disposes the window and unregisters it so
              // the next click rebuilds it with the new values.
              reading.grid.hacked = true;
              reading.grid.headerFields.hackedL.setVisible(true);
              reading.grid.updateFrame();
              reading.frame.dispose();
              reading.grid.openLocs.remove(reading);
              reading.frame = null;
              this.repaint();
          }
      }
      else if(ae.getSource()==reading.showRef)
          this.repaint();
   }
}
