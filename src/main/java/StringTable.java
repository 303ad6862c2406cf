/**
 * Declares string accessors for display text and icon resource names, plus a fixed release label.
 */
interface StringTable
{
	final String VERSION 	= "REL 3.2";
	
	String gaugeName();
	String aboutTitle();
	String aboutCompany();
	String aboutWeb();
	String flashName();
	String helpName();
	String helpTitle();
	
	String tinyIconName();
	String iconName();
	String wideIconName();
}
