/*
 * Text field whose document upper-cases every inserted string and silently refuses any insert that
 * would push the total length past a per-field limit. The two-argument constructor preloads
 * initial text through that same document.
 */
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class HeaderField extends JTextField {
 
    int maxChars;

    public HeaderField(int len, String str) {
	// Set before inserting because the document reads maxChars at insert time, and it is still
	// zero while the superclass constructor builds the document. Initial text longer than len is
	// refused, leaving the field empty.
	maxChars = len;
    try {
        getDocument().insertString(0, str, null);
    }
    catch (Exception e) {
        JOptionPane.showInternalMessageDialog(this, str, "Error!", JOptionPane.ERROR_MESSAGE);
    }
    }

    public HeaderField(int len) {
    	maxChars = len;
    }
    
    public void readField(BinaryFile bf) {

    }
    
    public void writeField(BinaryFile bf) {

    }
    
    
   protected Document createDefaultModel() {
        return new HeaderFieldDocument(this);
    }
 
    class HeaderFieldDocument extends PlainDocument {
	JTextField tf;
	public HeaderFieldDocument(JTextField t){
	    tf = t;
	}
	public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException {
	    if (str == null) {
		return;
	    }
	    if (tf.getText().length() + str.length() > maxChars) {
		return;
	    }
	    char[] ccArray = str.toCharArray();
	    int ccLen = ccArray.length;	
	    for (int ii = 0; ii < ccLen; ii++) {
		ccArray[ii] = Character.toUpperCase(ccArray[ii]);
	    }
	    super.insertString(offs, new String(ccArray), a);	
  	}
    	}
}
