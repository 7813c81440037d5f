/*
 * Holds fixed tables of int resource ids as public static final arrays and declares no methods, so
 * the class is only data. The first array is built where it is declared, the static block fills in
 * the rest, and the fields after the block take arrays from the first set under other names. Java
 * runs these steps in the order they are written the first time another class reads any of these
 * fields, so a reader only ever sees finished arrays. The named fields at the end hold the same
 * array objects as the fields they name, not copies. Identical contents in two attrIds fields
 * still mean two separate objects.
 */
package nl.talririx;

// Arrays of attribute resource ids, one array per group of styled attributes.
public final class AttrIdTable {
    /**
     * Built in its own declaration, so it is assigned before the static block below runs. It holds
     * 29 values in rising order. Ten of them, 2130968737 to 2130968742, 2130968978, 2130969056,
     * 2130969200 and 2130969263, appear again in attrIdsBUpperJ, which also has 29 entries but at
     * other positions. The two are separate objects, so a write to one leaves the other unchanged.
     */
    public static final int[] attrIdsA = { 2130968638, 2130968639, 2130968640, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968756, 2130968785, 2130968786, 2130968802, 2130968862, 2130968864, 2130968869, 2130968870, 2130968871, 2130968880, 2130968889, 2130968978, 2130969017, 2130969056, 2130969079, 2130969080, 2130969200, 2130969203, 2130969263, 2130969274 };
    /**
     * These are blank finals: Java requires each to be assigned exactly once in the static block,
     * and a missing or second assignment is a compile error. Only the reference is fixed. The int
     * elements of these public arrays can still be written, and such a write shows through every
     * field that holds the same array object.
     */
    public static final int[] attrIdsB;
    public static final int[] attrIdsC;
    public static final int[] attrIdsD;
    public static final int[] attrIdsE;
    public static final int[] attrIdsF;
    public static final int[] attrIdsG;
    public static final int[] attrIdsH;
    public static final int[] attrIdsI;
    public static final int[] attrIdsJ;
    public static final int[] attrIdsK;
    public static final int[] attrIdsL;
    public static final int[] attrIdsM;
    public static final int[] attrIdsN;
    public static final int[] attrIdsO;
    public static final int[] attrIdsP;
    public static final int[] attrIdsQ;
    public static final int[] attrIdsR;
    public static final int[] attrIdsS;
    public static final int[] attrIdsT;
    public static final int[] attrIdsU;
    public static final int[] attrIdsV;
    public static final int[] attrIdsW;
    public static final int[] attrIdsX;
    public static final int[] attrIdsY;
    public static final int[] attrIdsZ;
    public static final int[] attrIdsUpperA;
    public static final int[] attrIdsUpperB;
    public static final int[] attrIdsUpperC;
    public static final int[] attrIdsUpperD;
    public static final int[] attrIdsUpperE;
    public static final int[] attrIdsUpperF;
    public static final int[] attrIdsUpperG;
    public static final int[] attrIdsUpperH;
    public static final int[] attrIdsUpperI;
    public static final int[] attrIdsUpperJ;
    public static final int[] attrIdsUpperK;
    public static final int[] attrIdsUpperL;
    public static final int[] attrIdsUpperM;
    public static final int[] attrIdsUpperN;
    public static final int[] attrIdsUpperO;
    public static final int[] attrIdsUpperP;
    public static final int[] attrIdsUpperQ;
    public static final int[] attrIdsUpperR;
    public static final int[] attrIdsUpperS;
    public static final int[] attrIdsUpperT;
    public static final int[] attrIdsUpperU;
    public static final int[] attrIdsUpperV;
    public static final int[] attrIdsUpperW;
    public static final int[] attrIdsUpperX;
    public static final int[] attrIdsUpperY;
    public static final int[] attrIdsUpperZ;
    public static final int[] attrIdsAUpperA;
    public static final int[] attrIdsAUpperB;
    public static final int[] attrIdsAUpperC;
    public static final int[] attrIdsAUpperD;
    public static final int[] attrIdsAUpperE;
    public static final int[] attrIdsAUpperF;
    public static final int[] attrIdsAUpperG;
    public static final int[] attrIdsAUpperH;
    public static final int[] attrIdsAUpperI;
    public static final int[] attrIdsAUpperJ;
    public static final int[] attrIdsAUpperK;
    public static final int[] attrIdsAUpperL;
    public static final int[] attrIdsAUpperM;
    public static final int[] attrIdsAUpperN;
    public static final int[] attrIdsAUpperO;
    public static final int[] attrIdsAUpperP;
    public static final int[] attrIdsAUpperQ;
    public static final int[] attrIdsAUpperR;
    public static final int[] attrIdsAUpperS;
    public static final int[] attrIdsAa;
    public static final int[] attrIdsAb;
    public static final int[] attrIdsAc;
    public static final int[] attrIdsAd;
    public static final int[] attrIdsAe;
    public static final int[] attrIdsAf;
    public static final int[] attrIdsAg;
    public static final int[] attrIdsAh;
    public static final int[] attrIdsAi;
    public static final int[] attrIdsAj;
    public static final int[] attrIdsAk;
    public static final int[] attrIdsAl;
    public static final int[] attrIdsAm;
    public static final int[] attrIdsAn;
    public static final int[] attrIdsAo;
    public static final int[] attrIdsAp;
    public static final int[] attrIdsAq;
    public static final int[] attrIdsAr;
    public static final int[] attrIdsAs;
    public static final int[] attrIdsAt;
    public static final int[] attrIdsAu;
    public static final int[] attrIdsAv;
    public static final int[] attrIdsAw;
    public static final int[] attrIdsAx;
    public static final int[] attrIdsAy;
    public static final int[] attrIdsAz;
    public static final int[] attrIdsAT;
    public static final int[] attrIdsAU;
    public static final int[] attrIdsAV;
    public static final int[] attrIdsAW;
    public static final int[] attrIdsAX;
    public static final int[] attrIdsAY;
    public static final int[] attrIdsAZ;
    public static final int[] attrIdsBa;
    public static final int[] attrIdsBb;
    public static final int[] attrIdsBc;
    public static final int[] attrIdsBd;
    public static final int[] attrIdsBe;
    public static final int[] attrIdsBf;
    public static final int[] attrIdsBg;
    public static final int[] attrIdsBh;
    public static final int[] attrIdsBi;
    public static final int[] attrIdsBj;
    public static final int[] attrIdsBk;
    public static final int[] attrIdsBl;
    public static final int[] attrIdsBm;
    public static final int[] attrIdsBn;
    public static final int[] attrIdsBo;
    public static final int[] attrIdsBp;
    public static final int[] attrIdsBq;
    public static final int[] attrIdsBr;
    public static final int[] attrIdsBs;
    public static final int[] attrIdsBt;
    public static final int[] attrIdsBu;
    public static final int[] attrIdsBv;
    public static final int[] attrIdsBw;
    public static final int[] attrIdsBx;
    public static final int[] attrIdsBy;
    public static final int[] attrIdsBz;
    public static final int[] attrIdsBUpperA;
    public static final int[] attrIdsBUpperB;
    public static final int[] attrIdsBUpperC;
    public static final int[] attrIdsBUpperD;
    public static final int[] attrIdsBUpperE;
    public static final int[] attrIdsBUpperF;
    public static final int[] attrIdsBUpperG;
    public static final int[] attrIdsBUpperH;
    public static final int[] attrIdsBUpperI;
    public static final int[] attrIdsBUpperJ;
    public static final int[] attrIdsBUpperK;
    public static final int[] attrIdsBUpperL;
    public static final int[] attrIdsBUpperM;
    public static final int[] attrIdsBUpperN;
    public static final int[] attrIdsBUpperO;
    public static final int[] attrIdsBUpperP;
    public static final int[] attrIdsBUpperQ;
    public static final int[] attrIdsBUpperR;
    public static final int[] attrIdsBUpperS;
    public static final int[] attrIdsBUpperT;
    public static final int[] attrIdsBUpperU;
    public static final int[] attrIdsBUpperV;
    
    static {
        // A one-value array, so index 0 is its only valid position. The same 16842931 is index 0
        // of attrIdsUpperM and of attrIdsAd, each in its own array object.
        attrIdsB = new int[] { 16842931 };
        // 16843071 is also index 0 of attrIdsY and index 3 of attrIdsUpperI.
        attrIdsC = new int[] { 16843071 };
        // An empty array rather than null: its length is 0, a loop over it runs no times, and
        // reading any index, even 0, throws ArrayIndexOutOfBoundsException.
        attrIdsD = new int[0];
        // Five of its six values also sit in attrIdsA, but at other positions. For example,
        // 2130968862 is index 3 here and index 13 in attrIdsA, so an index taken from one array
        // does not carry over to the other.
        attrIdsE = new int[] { 2130968638, 2130968639, 2130968699, 2130968862, 2130969203, 2130969274 };
        attrIdsF = new int[] { 2130968811, 2130968882 };
        attrIdsG = new int[] { 2130968612, 2130968613, 2130968614 };
        // attrIdsI on the next line repeats this list without 2130968865 and 2130968879, which sit
        // at indexes 7 and 8 here. Every later value is therefore two positions lower in attrIdsI:
        // 2130969005 is index 9 here and index 7 there.
        attrIdsH = new int[] { 2130968621, 2130968629, 2130968700, 2130968701, 2130968702, 2130968790, 2130968859, 2130968865, 2130968879, 2130969005, 2130969019, 2130969058, 2130969110, 2130969199 };
        attrIdsI = new int[] { 2130968621, 2130968629, 2130968700, 2130968701, 2130968702, 2130968790, 2130968859, 2130969005, 2130969019, 2130969058, 2130969110, 2130969199 };
        // Shares ten values with attrIdsI, shifted by one position because 2130968615 comes first
        // here. For example, 2130968621 is index 1 here and index 0 in attrIdsI.
        attrIdsJ = new int[] { 2130968615, 2130968621, 2130968629, 2130968700, 2130968701, 2130968702, 2130968790, 2130968963, 2130968997, 2130969019, 2130969058, 2130969110, 2130969199, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315 };
        attrIdsK = new int[] { 16842994, 2130968662, 2130968663, 2130968966, 2130968967, 2130969014, 2130969178, 2130969179 };
        attrIdsL = new int[] { 16842964, 16843919, 16844096, 2130968802, 2130968812 };
        attrIdsM = new int[] { 2130969191, 2130969192 };
        attrIdsN = new int[] { 2130968959, 2130968960 };
        attrIdsO = new int[] { 16843033, 2130969187, 2130969261, 2130969262 };
        attrIdsP = new int[] { 16843074, 2130969258, 2130969259, 2130969260 };
        attrIdsQ = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
        attrIdsR = new int[] { 16842804, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968834, 2130969238 };
        // Values rise from left to right: two small ones first, then a long run of larger ones
        // with gaps, such as 2130968591 missing between 2130968590 and 2130968592. Since an index
        // is a position, inserting or removing a value moves the index of every value after it.
        attrIdsS = new int[] { 16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968611, 2130968617, 2130968618, 2130968619, 2130968620, 2130968632, 2130968653, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968665, 2130968666, 2130968689, 2130968690, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968716, 2130968717, 2130968719, 2130968749, 2130968780, 2130968781, 2130968787, 2130968789, 2130968793, 2130968794, 2130968797, 2130968798, 2130968801, 2130968869, 2130968878, 2130968964, 2130968965, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130969046, 2130969047, 2130969048, 2130969055, 2130969057, 2130969097, 2130969099, 2130969100, 2130969101, 2130969135, 2130969139, 2130969141, 2130969142, 2130969184, 2130969185, 2130969212, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969249, 2130969276, 2130969277, 2130969278, 2130969279, 2130969316, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335 };
        // 2130969141 at index 1 is also one of the entries of attrIdsS.
        attrIdsT = new int[] { 16843534, 2130969141 };
        attrIdsU = new int[] { 2130968802, 2130968887, 2130968888, 2130968891, 2130969000 };
        attrIdsV = new int[] { 2130968647, 2130968649, 2130968650 };
        attrIdsW = new int[] { 2130969001, 2130969002 };
        attrIdsX = new int[] { 2130968625 };
        attrIdsY = new int[] { 16843071, 16843072, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747 };
        // Every value here also appears in attrIdsBUpperB, which adds 16843627, 16843628,
        // 2130969214 and 2130969215. The shared values sit at different indexes there: 2130968784
        // is index 3 here and index 5 in attrIdsBUpperB.
        attrIdsZ = new int[] { 16843247, 16843248, 16843249, 2130968784, 2130969206, 2130969207 };
        attrIdsUpperA = new int[] { 2130968691 };
        attrIdsUpperB = new int[] { 2130968693, 2130968694, 2130968695, 2130968696 };
        attrIdsUpperC = new int[] { 16842948, 16842964, 2130968685, 2130968830, 2130969045, 2130969098, 2130969181, 2130969195, 2130969196 };
        attrIdsUpperD = new int[] { 2130968705, 2130968706, 2130968748, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130969112, 2130969113, 2130969194, 2130969263, 2130969264, 2130969275 };
        attrIdsUpperE = new int[] { 2130968904, 2130968905 };
        attrIdsUpperF = new int[] { 2130968715 };
        attrIdsUpperG = new int[] { 16843173, 16843551, 2130968626 };
        attrIdsUpperH = new int[] { 16843015, 2130968669, 2130968670 };
        // Shares the run 2130968906 to 2130968955 with attrIdsUpperK. Both arrays skip 2130968947
        // in that run; attrIdsUpperM holds that value instead. This array ends with 2130968958,
        // which attrIdsUpperK lacks.
        attrIdsUpperI = new int[] { 16842948, 16843039, 16843040, 16843071, 16843072, 2130968644, 2130968645, 2130968686, 2130968733, 2130968734, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968958 };
        attrIdsUpperJ = new int[] { 2130968735, 2130968803 };
        // Twenty-three values precede the shared run here and ten precede it in attrIdsUpperI. So
        // the same value has different indexes: 2130968906 is index 23 here and index 10 there.
        attrIdsUpperK = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955 };
        attrIdsUpperL = new int[] { 2130968893, 2130969193 };
        // 2130968947, the value skipped by the shared run in attrIdsUpperI and attrIdsUpperK, sits
        // here at index 4.
        attrIdsUpperM = new int[] { 16842931, 2130968901, 2130968902, 2130968903, 2130968947, 2130968956, 2130968957 };
        attrIdsUpperN = new int[] { 2130969310 };
        attrIdsUpperO = new int[] { 2130968654, 2130968655, 2130969248 };
        attrIdsUpperP = new int[] { 16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968776, 2130968777, 2130968778, 2130968782, 2130969018, 2130969059 };
        attrIdsUpperQ = new int[] { 2130968630, 2130968631, 2130968643, 2130968707, 2130968791, 2130968856, 2130969183, 2130969254 };
        attrIdsUpperR = new int[] { 2130969004 };
        attrIdsUpperS = new int[] { 2130968641, 2130968642, 2130968652, 2130968802, 2130968820, 2130968821, 2130969075, 2130969104, 2130969308 };
        attrIdsUpperT = new int[] { 2130968646 };
        attrIdsUpperU = new int[] { 2130968783, 2130968977, 2130969237 };
        attrIdsUpperV = new int[] { 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841 };
        attrIdsUpperW = new int[] { 16844082, 16844083, 16844095, 2130968833, 2130968842, 2130968843 };
        attrIdsUpperX = new int[] { 16843017, 16843264, 2130968850 };
        attrIdsUpperY = new int[] { 2130968851, 2130968853, 2130969251 };
        attrIdsUpperZ = new int[] { 2130968886 };
        attrIdsAa = new int[] { 16842964, 2130968685, 2130968857, 2130968962, 2130969144, 2130969196, 2130969307 };
        attrIdsAb = new int[] { 16842948 };
        attrIdsAc = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968786, 2130968788, 2130968999, 2130969173 };
        attrIdsAd = new int[] { 16842931, 16842996, 16842997, 16843137 };
        attrIdsAe = new int[] { 16843436, 16843437 };
        // attrIdsAp holds the same four values in the same order but as a separate array. The two
        // fields are equal by Arrays.equals, not by ==, and a write to one does not reach the
        // other.
        attrIdsAf = new int[] { 16842930, 16843256, 2130968806, 2130968807 };
        attrIdsAg = new int[] { 2130968687, 2130969145 };
        attrIdsAh = new int[] { 2130968667, 2130968668, 2130968976, 2130969250 };
        attrIdsAi = new int[] { 2130968692, 2130968876, 2130968877 };
        attrIdsAj = new int[] { 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991 };
        attrIdsAk = new int[] { 2130968628, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968895, 2130968896, 2130968897, 2130968898, 2130968975, 2130968992, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969309, 2130969337 };
        attrIdsAl = new int[] { 2130968652 };
        attrIdsAm = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
        attrIdsAn = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968609, 2130968610, 2130968627, 2130968736, 2130968873, 2130968874, 2130969036, 2130969171, 2130969280 };
        attrIdsAo = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969074, 2130969197 };
        attrIdsAp = new int[] { 16842930, 16843256, 2130968806, 2130968807 };
        attrIdsAq = new int[] { 16842964, 16842973, 16843039, 2130968802, 2130968860, 2130968887, 2130968888, 2130968890, 2130968891, 2130969000 };
        attrIdsAr = new int[] { 2130968760, 2130968852, 2130968854, 2130969023, 2130969252 };
        // From here to attrIdsAUpperS, every array except attrIdsAUpperB holds its values in pairs
        // exactly 263 apart, such as 2130968761 with 2130969024 and 2130968770 with 2130969033.
        // Because the values rise, each lower member comes before all of the upper members in its
        // array.
        attrIdsAs = new int[] { 2130968761, 2130968770, 2130969024, 2130969033 };
        attrIdsAt = new int[] { 2130968758, 2130969021 };
        // attrIdsAUpperG holds these same four values as a separate array; nightmodeCheckBox and
        // nightmodeRadioButton below name the two.
        attrIdsAu = new int[] { 2130968759, 2130968760, 2130969022, 2130969023 };
        attrIdsAv = new int[] { 2130968770, 2130969033 };
        // Nine fields get these four values: attrIdsAw, attrIdsAy, attrIdsAUpperA, attrIdsAUpperC,
        // attrIdsAUpperD, attrIdsAUpperI, attrIdsAUpperJ, attrIdsAUpperK and attrIdsAUpperS. Each
        // is its own array object. Index 1 is 2130968761 in all of them, but changing one leaves
        // the others as they were.
        attrIdsAw = new int[] { 2130968760, 2130968761, 2130969023, 2130969024 };
        attrIdsAx = new int[] { 2130968766, 2130968768, 2130969029, 2130969031 };
        attrIdsAy = new int[] { 2130968760, 2130968761, 2130969023, 2130969024 };
        attrIdsAz = new int[] { 2130968758, 2130968760, 2130969021, 2130969023 };
        attrIdsAUpperA = new int[] { 2130968760, 2130968761, 2130969023, 2130969024 };
        // The one array in this stretch with an unpaired value: 2130968881 at index 3 has no
        // partner 263 away. Indexes 4 to 6 hold the upper partners of indexes 0 to 2; for example,
        // 2130968758 pairs with 2130969021.
        attrIdsAUpperB = new int[] { 2130968758, 2130968761, 2130968771, 2130968881, 2130969021, 2130969024, 2130969034 };
        attrIdsAUpperC = new int[] { 2130968760, 2130968761, 2130969023, 2130969024 };
        attrIdsAUpperD = new int[] { 2130968760, 2130968761, 2130969023, 2130969024 };
        // attrIdsAUpperL, attrIdsAUpperO and attrIdsAUpperP repeat these two values, each in a
        // separate array.
        attrIdsAUpperE = new int[] { 2130968760, 2130969023 };
        attrIdsAUpperF = new int[] { 2130968760, 2130968770, 2130969023, 2130969033 };
        attrIdsAUpperG = new int[] { 2130968759, 2130968760, 2130969022, 2130969023 };
        attrIdsAUpperH = new int[] { 2130968757, 2130968770, 2130969020, 2130969033 };
        attrIdsAUpperI = new int[] { 2130968760, 2130968761, 2130969023, 2130969024 };
        attrIdsAUpperJ = new int[] { 2130968760, 2130968761, 2130969023, 2130969024 };
        attrIdsAUpperK = new int[] { 2130968760, 2130968761, 2130969023, 2130969024 };
        attrIdsAUpperL = new int[] { 2130968760, 2130969023 };
        attrIdsAUpperM = new int[] { 2130968769, 2130969032 };
        attrIdsAUpperN = new int[] { 2130968760, 2130968761, 2130968770, 2130969023, 2130969024, 2130969033 };
        attrIdsAUpperO = new int[] { 2130968760, 2130969023 };
        attrIdsAUpperP = new int[] { 2130968760, 2130969023 };
        // The seven lower values, 2130968757 and 2130968760 to 2130968765, fill indexes 0 to 6.
        // Their partners, 263 higher, fill indexes 7 to 13 in the same order, so the partner of
        // index i is at index i + 7; for example, index 0's 2130968757 pairs with index 7's
        // 2130969020.
        attrIdsAUpperQ = new int[] { 2130968757, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130969020, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028 };
        attrIdsAUpperR = new int[] { 2130968757, 2130968767, 2130969020, 2130969030 };
        attrIdsAUpperS = new int[] { 2130968760, 2130968761, 2130969023, 2130969024 };
        // Assignments in this block do not follow the declaration order above; attrIdsAT to
        // attrIdsAZ come after attrIdsAUpperS here. That order has no effect, because no
        // assignment in the block reads another of these fields.
        attrIdsAT = new int[] { 2130968894, 2130969035, 2130969040 };
        attrIdsAU = new int[] { 16843126, 16843465, 2130969039 };
        attrIdsAV = new int[] { 2130969190 };
        attrIdsAW = new int[] { 16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968622, 2130968624, 2130968773, 2130968774, 2130968805, 2130968855, 2130968871, 2130968872, 2130968892, 2130968899, 2130969037, 2130969054, 2130969140, 2130969170, 2130969180, 2130969205, 2130969263, 2130969324 };
        // attrIdsAY on the next line holds the same four values as a separate array, so the two
        // are equal by Arrays.equals but not by ==.
        attrIdsAX = new int[] { 16842994, 16843049, 16843050, 2130968623 };
        attrIdsAY = new int[] { 16842994, 16843049, 16843050, 2130968623 };
        attrIdsAZ = new int[] { 16843239, 2130968883, 2130969038 };
        attrIdsBa = new int[] { 16843039, 16843040, 2130968995, 2130968996 };
        attrIdsBb = new int[] { 2130968688, 2130968779, 2130968795, 2130968800, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969103, 2130969138, 2130969210, 2130969211, 2130969336 };
        attrIdsBc = new int[] { 2130968651, 2130968751, 2130968796, 2130969081, 2130969177 };
        attrIdsBd = new int[] { 2130969094 };
        attrIdsBe = new int[] { 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093 };
        attrIdsBf = new int[] { 2130969041, 2130969044 };
        attrIdsBg = new int[] { 16842948, 16842993, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968900, 2130969102, 2130969182, 2130969188 };
        attrIdsBh = new int[] { 2130968861, 2130969105 };
        attrIdsBi = new int[] { 2130969147, 2130969148, 2130969149 };
        attrIdsBj = new int[] { 2130968577 };
        attrIdsBk = new int[] { 2130968884 };
        attrIdsBl = new int[] { 2130968648 };
        attrIdsBm = new int[] { 16842970, 16843039, 16843296, 16843364, 2130968698, 2130968732, 2130968772, 2130968858, 2130968875, 2130968899, 2130969095, 2130969096, 2130969133, 2130969134, 2130969198, 2130969204, 2130969317 };
        attrIdsBn = new int[] { 16842994, 16843062, 2130968616, 2130969003, 2130969137, 2130969175 };
        attrIdsBo = new int[] { 2130969106, 2130969107, 2130969108, 2130969109 };
        attrIdsBp = new int[] { 2130968775, 2130969076, 2130969077, 2130969078, 2130969136, 2130969174, 2130969286 };
        attrIdsBq = new int[] { 2130968799, 2130968809, 2130969237, 2130969306 };
        attrIdsBr = new int[] { 2130969189, 2130969282 };
        attrIdsBs = new int[] { 2130968831, 2130968832, 2130968863, 2130969146, 2130969236, 2130969325 };
        // The values run without gaps from 2130969150 to 2130969169, so index i holds 2130969150 +
        // i. Inserting or dropping a value would break that rule for every later index.
        attrIdsBt = new int[] { 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169 };
        attrIdsBu = new int[] { 2130968664, 2130968718, 2130969111 };
        attrIdsBv = new int[] { 2130969082, 2130969083, 2130969084, 2130969085 };
        attrIdsBw = new int[] { 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305 };
        attrIdsBx = new int[] { 16843039, 2130968802, 2130968993 };
        attrIdsBy = new int[] { 2130969172 };
        attrIdsBz = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969056 };
        attrIdsBUpperA = new int[] { 16843044, 16843045, 16843074, 2130969176, 2130969186, 2130969208, 2130969209, 2130969213, 2130969255, 2130969256, 2130969257, 2130969283, 2130969284, 2130969285 };
        // attrIdsBUpperC on the next line has identical contents in a separate array object; the
        // two do not share writes.
        attrIdsBUpperB = new int[] { 16843247, 16843248, 16843249, 16843627, 16843628, 2130968784, 2130969206, 2130969207, 2130969214, 2130969215 };
        attrIdsBUpperC = new int[] { 16843247, 16843248, 16843249, 16843627, 16843628, 2130968784, 2130969206, 2130969207, 2130969214, 2130969215 };
        attrIdsBUpperD = new int[] { 16842754, 16842994, 16843087 };
        attrIdsBUpperE = new int[] { 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969234, 2130969235 };
        attrIdsBUpperF = new int[] { 2130969221, 2130969231, 2130969232, 2130969233 };
        attrIdsBUpperG = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 2130968834, 2130969238 };
        attrIdsBUpperH = new int[] { 16842906, 16843088, 2130968752, 2130968753, 2130968754, 2130968755, 2130968808, 2130968810, 2130968866, 2130968867, 2130968868, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053 };
        attrIdsBUpperI = new int[] { 16842901, 16842904, 16842964, 2130968697, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968961, 2130969143, 2130969144, 2130969271, 2130969281 };
        attrIdsBUpperJ = new int[] { 16842927, 16843072, 2130968661, 2130968703, 2130968704, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968978, 2130968979, 2130968994, 2130969015, 2130969016, 2130969056, 2130969200, 2130969201, 2130969202, 2130969263, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969272, 2130969273 };
        attrIdsBUpperK = new int[] { 2130968804 };
        attrIdsBUpperL = new int[] { 16842964, 2130968822, 2130968823, 2130968824, 2130969144 };
        // UsersAheadView below holds this very array object, so UsersAheadView[0] and
        // attrIdsBUpperM[0] are the same element, 2130968576.
        attrIdsBUpperM = new int[] { 2130968576 };
        attrIdsBUpperN = new int[] { 16842752, 16842970, 2130969042, 2130969043, 2130969253 };
        attrIdsBUpperO = new int[] { 16842964, 2130968641, 2130968642 };
        attrIdsBUpperP = new int[] { 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323 };
        attrIdsBUpperQ = new int[] { 16842960, 16842994, 16842995 };
        attrIdsBUpperR = new int[] { 2130968720, 2130968722, 2130968723, 2130968727, 2130968728, 2130968730 };
        attrIdsBUpperS = new int[] { 2130968721, 2130968725, 2130968726, 2130968731 };
        attrIdsBUpperT = new int[] { 2130968724, 2130968729 };
        attrIdsBUpperU = new int[] { 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013 };
        // The last step of the block; the values run without gaps from 2130969114 to 2130969132,
        // so index i holds 2130969114 + i. Only after this line do the named fields below run
        // their initializers, in the order they are written.
        attrIdsBUpperV = new int[] { 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132 };
    }

    // The views' names for their arrays above. Declared after the static block, so each one reads
    // its array after that block has assigned it. Indexes are the positions in the array.
    public static final int[] UsersAheadView = attrIdsBUpperM;
    /**
     * An alias read by simple name must be definitely assigned first, so moving it above the
     * static block would not compile. Here overlayMenuLayout[2] reads attrIdsAT[2], which is
     * 2130969040.
     */
    public static final int[] overlayMenuLayout = attrIdsAT;
    /**
     * Each value of this array is one below a value of attrIdsAr, the array behind
     * nightmodeFormatTextViewAttrs. For example, 2130968851, 2130968853 and 2130969251 here match
     * 2130968852, 2130968854 and 2130969252 there. That array also holds 2130968760 and
     * 2130969023.
     */
    public static final int[] formatTextViewAttrs = attrIdsUpperY;
    public static final int[] nightmodeFormatTextViewAttrs = attrIdsAr;
    public static final int[] LoaderButton = attrIdsAh;
    /**
     * The four values run without gaps, so attrIdsSimpleProgressBar[i] is 2130969082 + i for i
     * from 0 to 3.
     */
    public static final int[] attrIdsSimpleProgressBar = attrIdsBv;
    public static final int[] roadInfoViewAttrs = attrIdsBh;
    public static final int[] settingsLayoutAttrs = attrIdsBp;
    public static final int[] settingsEditTextLayout = attrIdsBo;
    public static final int[] attrIdsRouteView = attrIdsBj;
    public static final int[] TriggerRunnableEditText = attrIdsBUpperK;
    /**
     * The pairing 263 apart holds here: index 0 is 2130968761 and index 2 is 2130969024; likewise
     * index 1 is 2130968770 and index 3 is 2130969033.
     */
    public static final int[] nightmodeButton = attrIdsAs;
    public static final int[] nightmodeCardView = attrIdsAt;
    public static final int[] nightmodeCheckBox = attrIdsAu;
    public static final int[] nightmodeChronometer = attrIdsAv;
    public static final int[] nightmodeCircleImageView = attrIdsAw;
    public static final int[] nightmodeCirclePageIndicator = attrIdsAx;
    /**
     * constraintLayoutAttrs, frameLayoutAttrs, linearLayoutAttrs, nestedScrollViewAttrs,
     * nightmodeCircleImageView, nightmodeRecyclerView, nightmodeRelativeLayout,
     * nightmodeScrollView and nightmodeViewAttrs name nine separate arrays with equal contents. A
     * write through one name shows only through that name and its own attrIds field.
     */
    public static final int[] constraintLayoutAttrs = attrIdsAy;
    public static final int[] editTextAttrs = attrIdsAz;
    public static final int[] frameLayoutAttrs = attrIdsAUpperA;
    public static final int[] imageViewAttrs = attrIdsAUpperB;
    public static final int[] linearLayoutAttrs = attrIdsAUpperC;
    public static final int[] nestedScrollViewAttrs = attrIdsAUpperD;
    /**
     * Equal in value, but not the same object, as the arrays behind nightmodeSpinner,
     * nightmodeTextInputEditTextAttrs and nightmodeTextInputLayoutAttrs: each holds 2130968760 at
     * index 0 and 2130969023 at index 1.
     */
    public static final int[] progressbarAttrs = attrIdsAUpperE;
    public static final int[] nightmodePtrClassicFrameLayout = attrIdsAUpperF;
    /**
     * Same contents as nightmodeCheckBox, 2130968759, 2130968760, 2130969022 and 2130969023, but a
     * different array object.
     */
    public static final int[] nightmodeRadioButton = attrIdsAUpperG;
    public static final int[] nightmodeRadioGroup = attrIdsAUpperH;
    public static final int[] nightmodeRecyclerView = attrIdsAUpperI;
    public static final int[] nightmodeRelativeLayout = attrIdsAUpperJ;
    public static final int[] nightmodeScrollView = attrIdsAUpperK;
    public static final int[] nightmodeSpinner = attrIdsAUpperL;
    public static final int[] nightmodeTabLayout = attrIdsAUpperN;
    public static final int[] nightmodeTextInputEditTextAttrs = attrIdsAUpperO;
    public static final int[] nightmodeTextInputLayoutAttrs = attrIdsAUpperP;
    /**
     * The longest of the paired arrays: nightmodeTextViewAttrs[8] is 2130969023, the partner 263
     * above index 1's 2130968760.
     */
    public static final int[] nightmodeTextViewAttrs = attrIdsAUpperQ;
    public static final int[] nightmodeToolbarAttrs = attrIdsAUpperR;
    public static final int[] nightmodeViewAttrs = attrIdsAUpperS;
    public static final int[] attrIdsShadowBarLayout = attrIdsBr;
    /**
     * The single value 2130968652 is also index 2 of attrIdsUpperS, a separate array that no field
     * below names.
     */
    public static final int[] mapSpeedView = attrIdsAl;
    public static final int[] roundShadowView = attrIdsBi;
    public static final int[] attrIdsShadowLayout = attrIdsBs;
    /**
     * Index 2 holds 2130969237, which attrIdsBq also holds at index 2, in a different array
     * object.
     */
    public static final int[] floatingTooltipLayout = attrIdsUpperU;
}
