/**
 * Supplies fixed texts for the StringTable interface: the gauge name, the about-box title, company
 * and web texts, and the file names of a flash image, a help page and three icons, each returned
 * as a constant.
 */
class DakotaStrings
        implements StringTable
{
    public String gaugeName()
    {
        return "MiniMax";
    }

    public String aboutTitle()
    {
        return "MiniMax View";
    }

    public String aboutCompany()
    {
        return "Sample Instruments";
    }

    public String aboutWeb()
    {
        return "http://www.sample-instruments.example";
    }

    public String flashName()
    {
        return "MiniMaxFlash.jpg";
    }

    public String helpName()
    {
        return "MiniMaxViewHelp.html";
    }

    public String helpTitle()
    {
        return "Help for MiniMax View";
    }

    public String tinyIconName()
    {
        return "daklogotiny.gif";
    }

    public String iconName()
    {
        return "daklogo.gif";
    }

    public String wideIconName()
    {
        return "dakLogoWide.gif";
    }
}
