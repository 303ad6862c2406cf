/*
 * Shows an image centred on the screen in a borderless window, blocking the calling thread for
 * waitTime milliseconds in the constructor before disposing the window.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

class SplashScreen extends JWindow {

    public SplashScreen(ImageIcon image, Frame f, int waitTime){
        super(f);
        JLabel l = new JLabel(image);
        getContentPane().add(l, BorderLayout.CENTER);
        pack();
        Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
        Dimension labelSize = l.getPreferredSize();
        // Example: on a 1024 by 768 screen a 400 by 300 image is placed at (312, 234).
        setLocation(screenSize.width/2 - (labelSize.width/2),
                    screenSize.height/2 - (labelSize.height/2));
        setVisible(true);

        try{Thread.sleep(waitTime);}catch(Exception e){e.printStackTrace();}

        dispose();
    }
}
