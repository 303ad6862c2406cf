/**
 * Holds counts of elongation, reference, clear and obstruct readings and the mean, minimum and
 * maximum of time, elongation, load, stress and strain. Minimums start at positive infinity and
 * maximums at negative infinity, so the first value compared replaces both.
 */
class Stats {

    public int numElongs = 0;
    public int numRefs  = 0;
    public int numClears = 0;
    public int numObstructs = 0;
    public double meanTime   = 0.0;
    public double minTime = Double.POSITIVE_INFINITY;
    public double maxTime = Double.NEGATIVE_INFINITY;
    public double meanElong = 0.0;
    public double minElong = Double.POSITIVE_INFINITY;
    public double maxElong = Double.NEGATIVE_INFINITY;
    public double meanLoad = 0.0;
    public double minLoad = Double.POSITIVE_INFINITY;
    public double maxLoad = Double.NEGATIVE_INFINITY;
    public double meanStress = 0.0;
    public double minStress = Double.POSITIVE_INFINITY;
    public double maxStress = Double.NEGATIVE_INFINITY;
    public double meanStrain = 0.0;
    public double minStrain = Double.POSITIVE_INFINITY;
    public double maxStrain = Double.NEGATIVE_INFINITY;
}
