/*
 * Answers two questions about a DataLogger. The first is whether a named feature is enabled under
 * a mode key. The second is which four level flags apply to one input type. A static initializer
 * fills two lookup maps once, when the class loads. After that the two public static methods only
 * read those maps, so callers need no setup call first. isEnabled ANDs a mode table with a
 * device-id table taken from the same map, and getLevels returns a device's four-flag array for an
 * input type. Both methods fall back to all-enabled defaults when the device is null or a key is
 * unknown.
 */
package unnamed;

import java.util.HashMap;

// Feature switches per device id and per mode key (control mode and heating/cooling combo indexes
// joined by a dot), plus per-device level flags for each input type.
public final class FeatureFlags {
    

    /**
     * Filled once by the static initializer below; nothing in this class adds or removes entries
     * afterwards. One map holds two kinds of key: device ids such as "SL4824" and mode keys
     * "1.1" to "4.4". A new device id must not equal a mode key. If it did, isEnabled would
     * read that mode table as the device's flags.
     */
    private static HashMap<String, HashMap<String, Boolean> >  featureTables = new HashMap<String, HashMap<String, Boolean> >();
    /**
     * Keyed only by device id, never by mode key, and read only by getLevels. Each inner map takes
     * one of the ControllerPanel input-type constants as its key and maps it to a four-element
     * Boolean array. After the static initializer it holds the four ids SL4824, SL4848, SL4896 and
     * SL9696, with 18 input types each.
     */
    private static HashMap<String, HashMap<String, Boolean[]>> featureLevels = new HashMap<String, HashMap<String, Boolean[]> >();

    static {
        // Device-id tables. A true here does not turn a feature on by itself: isEnabled ANDs it
        // with the mode table, so true only means this device does not block the feature.
        HashMap<String, Boolean> SL4824 = new HashMap<>();
            // Every device table lists the same 24 feature names. A true entry has the same effect
            // as leaving the key out, because a missing entry also counts as enabled in isEnabled.
            // So only the six false entries further down change any result for SL4824.
            SL4824.put("p12", true);
            SL4824.put("p13", true);
            SL4824.put("p14", true);
            SL4824.put("p15", true);
            SL4824.put("p16", true);
            SL4824.put("p17", true);
            SL4824.put("p18", true);
            SL4824.put("p19", true);
            SL4824.put("p110", true);
            SL4824.put("p111",  true);
            SL4824.put("p112", true);
            SL4824.put("p113", true);
            SL4824.put("p114", true);
            SL4824.put("p115", true);
            SL4824.put("p11", true);
            SL4824.put("p38", true);
            SL4824.put("p24", true);
            SL4824.put("p25", true);
            // On SL4824 the six features p39, p26, p27, p310, p28 and p29 are off for every
            // mode key, because a false on the device side overrides any mode table. The other
            // three device tables leave all of them on.
            SL4824.put("p39", false);
            SL4824.put("p26", false);
            SL4824.put("p27", false);
            SL4824.put("p310", false);
            SL4824.put("p28", false);
            SL4824.put("p29", false);
        // Stored under the exact id string. device.getDeviceId() must return this same string,
        // with the same case, for the table to be consulted at all.
        featureTables.put("SL4824", SL4824);

        // All 24 entries in SL4848 are true, and the same holds for SL4896 and SL9696. These three
        // tables therefore never change a result: for these ids isEnabled gives the same answer as
        // it would with no device table, and the mode table alone decides.
        HashMap<String, Boolean> SL4848 = new HashMap<>();
            SL4848.put("p12", true);
            SL4848.put("p13", true);
            SL4848.put("p14", true);
            SL4848.put("p15", true);
            SL4848.put("p16", true);
            SL4848.put("p17", true);
            SL4848.put("p18", true);
            SL4848.put("p19", true);
            SL4848.put("p110", true);
            SL4848.put("p111",  true);
            SL4848.put("p112", true);
            SL4848.put("p113", true);
            SL4848.put("p114", true);
            SL4848.put("p115", true);
            SL4848.put("p11", true);
            SL4848.put("p38", true);
            SL4848.put("p24", true);
            SL4848.put("p25", true);
            SL4848.put("p39", true);
            SL4848.put("p26", true);
            SL4848.put("p27", true);
            SL4848.put("p310", true);
            SL4848.put("p28", true);
            SL4848.put("p29", true);
        featureTables.put("SL4848", SL4848);

        // Identical to SL4848. It differs from SL4824 only in the six entries p39, p26, p27, p310,
        // p28 and p29.
        HashMap<String, Boolean> SL4896 = new HashMap<>();
            SL4896.put("p12", true);
            SL4896.put("p13", true);
            SL4896.put("p14", true);
            SL4896.put("p15", true);
            SL4896.put("p16", true);
            SL4896.put("p17", true);
            SL4896.put("p18", true);
            SL4896.put("p19", true);
            SL4896.put("p110", true);
            SL4896.put("p111",  true);
            SL4896.put("p112", true);
            SL4896.put("p113", true);
            SL4896.put("p114", true);
            SL4896.put("p115", true);
            SL4896.put("p11", true);
            SL4896.put("p38", true);
            SL4896.put("p24", true);
            SL4896.put("p25", true);
            SL4896.put("p39", true);
            SL4896.put("p26", true);
            SL4896.put("p27", true);
            SL4896.put("p310", true);
            SL4896.put("p28", true);
            SL4896.put("p29", true);
        featureTables.put("SL4896", SL4896);

        // Identical to SL4848 and SL4896.
        HashMap<String, Boolean> SL9696 = new HashMap<>();
            SL9696.put("p12", true);
            SL9696.put("p13", true);
            SL9696.put("p14", true);
            SL9696.put("p15", true);
            SL9696.put("p16", true);
            SL9696.put("p17", true);
            SL9696.put("p18", true);
            SL9696.put("p19", true);
            SL9696.put("p110", true);
            SL9696.put("p111",  true);
            SL9696.put("p112", true);
            SL9696.put("p113", true);
            SL9696.put("p114", true);
            SL9696.put("p115", true);
            SL9696.put("p11", true);
            SL9696.put("p38", true);
            SL9696.put("p24", true);
            SL9696.put("p25", true);
            SL9696.put("p39", true);
            SL9696.put("p26", true);
            SL9696.put("p27", true);
            SL9696.put("p310", true);
            SL9696.put("p28", true);
            SL9696.put("p29", true);
        // After this put, featureTables holds four device ids. The sixteen mode keys added below
        // bring it to twenty entries.
        featureTables.put("SL9696", SL9696);


        // The keys are whatever strings the ControllerPanel constants hold. getLevels only finds
        // an entry when it is passed an equal string, so any other spelling falls back to the
        // all-true default.
        HashMap<String, Boolean[]> SL4824Levels = new HashMap<>();
            // The first thirteen input types, from KTypeText through PT100_LABEL, have the same
            // arrays on all four devices.
            SL4824Levels.put(ControllerPanel.KTypeText, new Boolean[]{true, true, false, false});
            SL4824Levels.put(ControllerPanel.JTypeText, new Boolean[]{true, true, false, false});
            SL4824Levels.put(ControllerPanel.TTypeText, new Boolean[]{true, true, false, false});
            SL4824Levels.put(ControllerPanel.ETypeText, new Boolean[]{true, true, false, false});
            SL4824Levels.put(ControllerPanel.NTypeText, new Boolean[]{true, true, false, false});
            // RTypeText, STypeText and BTypeText have only their first flag set on every device.
            // For example, getLevels on a device whose id is SL9696 with RTypeText returns {true,
            // false, false, false}.
            SL4824Levels.put(ControllerPanel.RTypeText, new Boolean[]{true, false, false, false});
            SL4824Levels.put(ControllerPanel.STypeText, new Boolean[]{true, false, false, false});
            SL4824Levels.put(ControllerPanel.BTypeText, new Boolean[]{true, false, false, false});
            SL4824Levels.put(ControllerPanel.LTypeText, new Boolean[]{true, true, false, false});
            SL4824Levels.put(ControllerPanel.UTypeText, new Boolean[]{true, true, false, false});
            SL4824Levels.put(ControllerPanel.TXKText, new Boolean[]{true, true, false, false});
            SL4824Levels.put(ControllerPanel.JPt100Text, new Boolean[]{true, true, false, false});
            SL4824Levels.put(ControllerPanel.PT100_LABEL, new Boolean[]{true, true, false, false});
            // The fourth flag is false for these five input types only on SL4824, and this is the
            // only difference between SL4824Levels and the other three level tables. With
            // VOLTAGE_0_10_LABEL, SL4824 gives {true, true, true, false} while SL4848 gives all
            // four true.
            SL4824Levels.put(ControllerPanel.volt05Item, new Boolean[]{true, true, true, false});
            SL4824Levels.put(ControllerPanel.VOLTAGE_0_10_LABEL, new Boolean[]{true, true, true, false});
            SL4824Levels.put(ControllerPanel.CURRENT_0_20_LABEL, new Boolean[]{true, true, true, false});
            SL4824Levels.put(ControllerPanel.ma420Item, new Boolean[]{true, true, true, false});
            SL4824Levels.put(ControllerPanel.RANGE_0_50MV, new Boolean[]{true, true, true, false});
        // Registered under the same id string as the SL4824 feature table, so one getDeviceId()
        // value selects both.
        featureLevels.put("SL4824", SL4824Levels);

            // The first thirteen rows match SL4824Levels. The last five are all true, so for those
            // input types this device returns the same values as the default array.
            HashMap<String, Boolean[]> SL4848Levels = new HashMap<>();
            SL4848Levels.put(ControllerPanel.KTypeText, new Boolean[]{true, true, false, false});
            SL4848Levels.put(ControllerPanel.JTypeText, new Boolean[]{true, true, false, false});
            SL4848Levels.put(ControllerPanel.TTypeText, new Boolean[]{true, true, false, false});
            SL4848Levels.put(ControllerPanel.ETypeText, new Boolean[]{true, true, false, false});
            SL4848Levels.put(ControllerPanel.NTypeText, new Boolean[]{true, true, false, false});
            SL4848Levels.put(ControllerPanel.RTypeText, new Boolean[]{true, false, false, false});
            SL4848Levels.put(ControllerPanel.STypeText, new Boolean[]{true, false, false, false});
            SL4848Levels.put(ControllerPanel.BTypeText, new Boolean[]{true, false, false, false});
            SL4848Levels.put(ControllerPanel.LTypeText, new Boolean[]{true, true, false, false});
            SL4848Levels.put(ControllerPanel.UTypeText, new Boolean[]{true, true, false, false});
            SL4848Levels.put(ControllerPanel.TXKText, new Boolean[]{true, true, false, false});
            SL4848Levels.put(ControllerPanel.JPt100Text, new Boolean[]{true, true, false, false});
            SL4848Levels.put(ControllerPanel.PT100_LABEL, new Boolean[]{true, true, false, false});
            // All four flags are true here, where SL4824 has the fourth flag false.
            SL4848Levels.put(ControllerPanel.volt05Item, new Boolean[]{true, true, true, true});
            SL4848Levels.put(ControllerPanel.VOLTAGE_0_10_LABEL, new Boolean[]{true, true, true, true});
            SL4848Levels.put(ControllerPanel.CURRENT_0_20_LABEL, new Boolean[]{true, true, true, true});
            SL4848Levels.put(ControllerPanel.ma420Item, new Boolean[]{true, true, true, true});
            SL4848Levels.put(ControllerPanel.RANGE_0_50MV, new Boolean[]{true, true, true, true});
        featureLevels.put("SL4848", SL4848Levels);
        
            // Same contents as SL4848Levels.
            HashMap<String, Boolean[]> SL4896Levels = new HashMap<>();
            SL4896Levels.put(ControllerPanel.KTypeText, new Boolean[]{true, true, false, false});
            SL4896Levels.put(ControllerPanel.JTypeText, new Boolean[]{true, true, false, false});
            SL4896Levels.put(ControllerPanel.TTypeText, new Boolean[]{true, true, false, false});
            SL4896Levels.put(ControllerPanel.ETypeText, new Boolean[]{true, true, false, false});
            SL4896Levels.put(ControllerPanel.NTypeText, new Boolean[]{true, true, false, false});
            SL4896Levels.put(ControllerPanel.RTypeText, new Boolean[]{true, false, false, false});
            SL4896Levels.put(ControllerPanel.STypeText, new Boolean[]{true, false, false, false});
            SL4896Levels.put(ControllerPanel.BTypeText, new Boolean[]{true, false, false, false});
            SL4896Levels.put(ControllerPanel.LTypeText, new Boolean[]{true, true, false, false});
            SL4896Levels.put(ControllerPanel.UTypeText, new Boolean[]{true, true, false, false});
            SL4896Levels.put(ControllerPanel.TXKText, new Boolean[]{true, true, false, false});
            SL4896Levels.put(ControllerPanel.JPt100Text, new Boolean[]{true, true, false, false});
            SL4896Levels.put(ControllerPanel.PT100_LABEL, new Boolean[]{true, true, false, false});
            SL4896Levels.put(ControllerPanel.volt05Item, new Boolean[]{true, true, true, true});
            SL4896Levels.put(ControllerPanel.VOLTAGE_0_10_LABEL, new Boolean[]{true, true, true, true});
            SL4896Levels.put(ControllerPanel.CURRENT_0_20_LABEL, new Boolean[]{true, true, true, true});
            SL4896Levels.put(ControllerPanel.ma420Item, new Boolean[]{true, true, true, true});
            SL4896Levels.put(ControllerPanel.RANGE_0_50MV, new Boolean[]{true, true, true, true});
        featureLevels.put("SL4896", SL4896Levels);
    
            // Same contents as SL4848Levels and SL4896Levels.
            HashMap<String, Boolean[]> SL9696Levels = new HashMap<>();
            SL9696Levels.put(ControllerPanel.KTypeText, new Boolean[]{true, true, false, false});
            SL9696Levels.put(ControllerPanel.JTypeText, new Boolean[]{true, true, false, false});
            SL9696Levels.put(ControllerPanel.TTypeText, new Boolean[]{true, true, false, false});
            SL9696Levels.put(ControllerPanel.ETypeText, new Boolean[]{true, true, false, false});
            SL9696Levels.put(ControllerPanel.NTypeText, new Boolean[]{true, true, false, false});
            SL9696Levels.put(ControllerPanel.RTypeText, new Boolean[]{true, false, false, false});
            SL9696Levels.put(ControllerPanel.STypeText, new Boolean[]{true, false, false, false});
            SL9696Levels.put(ControllerPanel.BTypeText, new Boolean[]{true, false, false, false});
            SL9696Levels.put(ControllerPanel.LTypeText, new Boolean[]{true, true, false, false});
            SL9696Levels.put(ControllerPanel.UTypeText, new Boolean[]{true, true, false, false});
            SL9696Levels.put(ControllerPanel.TXKText, new Boolean[]{true, true, false, false});
            SL9696Levels.put(ControllerPanel.JPt100Text, new Boolean[]{true, true, false, false});
            SL9696Levels.put(ControllerPanel.PT100_LABEL, new Boolean[]{true, true, false, false});
            SL9696Levels.put(ControllerPanel.volt05Item, new Boolean[]{true, true, true, true});
            SL9696Levels.put(ControllerPanel.VOLTAGE_0_10_LABEL, new Boolean[]{true, true, true, true});
            SL9696Levels.put(ControllerPanel.CURRENT_0_20_LABEL, new Boolean[]{true, true, true, true});
            SL9696Levels.put(ControllerPanel.ma420Item, new Boolean[]{true, true, true, true});
            SL9696Levels.put(ControllerPanel.RANGE_0_50MV, new Boolean[]{true, true, true, true});
        // After this put, featureLevels holds four device ids and no mode keys. Passing a mode key
        // such as "1.1" to getLevels as a device id would find nothing.
        featureLevels.put("SL9696", SL9696Levels);


        //* v1 //////////////////
        HashMap<String, Boolean> v1dot1 = new HashMap<>();
        // Mode tables follow, sixteen in all, keyed "1.1" through "4.4". Seven features are true
        // in all sixteen: p38, p24, p25, p39, p26, p27 and p21. For a known mode key and a
        // non-null device, those seven are therefore decided by the device table alone.
        v1dot1.put("p12", true);
        v1dot1.put("p13", true);
            v1dot1.put("p14", true);
            v1dot1.put("p15", true);
            v1dot1.put("p16", true);
            v1dot1.put("p17", true);
            v1dot1.put("p18", true);
            // In the 1.x and 4.x tables, p19 and p110 are off. Of p111 and p112, the tables whose
            // second index is 1 or 3 turn on p111, and those whose second index is 2 or 4 turn on
            // p112.
            v1dot1.put("p19", false);
            v1dot1.put("p110", false);
            v1dot1.put("p111", true);
            v1dot1.put("p112", false);
            v1dot1.put("p113", false);
            v1dot1.put("p114", false);
            v1dot1.put("p115", false);
            // p11 is true only in the four 1.x tables and false in all twelve others. This is the
            // single entry that separates each 1.x table from the 4.x table with the same second
            // index.
            v1dot1.put("p11",  true);
            v1dot1.put("p38", true);
            v1dot1.put("p24", true);
            v1dot1.put("p25", true);
            v1dot1.put("p39", true);
            v1dot1.put("p26", true);
            v1dot1.put("p27", true);
            // In all sixteen mode tables, p310, p28 and p29 are true when the second index is 1 or
            // 2 and false when it is 3 or 4. On SL4824 the device side turns them off regardless.
            v1dot1.put("p310", true);
            v1dot1.put("p28", true);
            v1dot1.put("p29", true);
            // "p311" exists only in the 1.1 table. For every other mode key and every device id,
            // the lookup finds no entry and the feature counts as enabled.
            v1dot1.put("p311", true);
            // p211 is false here and in every 1.x, 2.x and 4.x table, and true only in the 3.x
            // tables. p212 is true only in 3.3 and 3.4.
            v1dot1.put("p211", false);
            v1dot1.put("p212", false);
            v1dot1.put("p21", true);
        // Mode tables are stored in the same map as device tables. The key string must be built
        // exactly as "digit.digit" to be found.
        featureTables.put("1.1", v1dot1); 

        // Same as 1.1 except that p111 and p112 swap, and there is no p311 entry. For p311 this
        // table therefore leaves the feature enabled by default.
        HashMap<String, Boolean> v1dot2 = new HashMap<>();
            v1dot2.put("p12", true);
            v1dot2.put("p13", true);
            v1dot2.put("p14", true);
            v1dot2.put("p15", true);
            v1dot2.put("p16", true);
            v1dot2.put("p17", true);
            v1dot2.put("p18", true);
            v1dot2.put("p19", false);
            v1dot2.put("p110", false);
            v1dot2.put("p111", false);
            v1dot2.put("p112", true);
            v1dot2.put("p113", false);
            v1dot2.put("p114", false);
            v1dot2.put("p115", false);
            v1dot2.put("p11",  true);
            v1dot2.put("p38", true);
            v1dot2.put("p24", true);
            v1dot2.put("p25", true);
            v1dot2.put("p39", true);
            v1dot2.put("p26", true);
            v1dot2.put("p27", true);
            v1dot2.put("p310", true);
            v1dot2.put("p28", true);
            v1dot2.put("p29", true);
            v1dot2.put("p211", false);
            v1dot2.put("p212", false);
            v1dot2.put("p21", true);
        featureTables.put("1.2", v1dot2);

        // Compared with 1.1, this table turns p113, p114 and p115 on and turns p310, p28 and p29
        // off.
        HashMap<String, Boolean> v1dot3 = new HashMap<>();
            v1dot3.put("p12", true);
            v1dot3.put("p13", true);
            v1dot3.put("p14", true);
            v1dot3.put("p15", true);
            v1dot3.put("p16", true);
            v1dot3.put("p17", true);
            v1dot3.put("p18", true);
            v1dot3.put("p19", false);
            v1dot3.put("p110", false);
            v1dot3.put("p111", true);
            v1dot3.put("p112", false);
            v1dot3.put("p113", true);
            v1dot3.put("p114", true);
            v1dot3.put("p115", true);
            v1dot3.put("p11",  true);
            v1dot3.put("p38", true);
            v1dot3.put("p24", true);
            v1dot3.put("p25", true);
            v1dot3.put("p39", true);
            v1dot3.put("p26", true);
            v1dot3.put("p27", true);
            v1dot3.put("p310", false);
            v1dot3.put("p28", false);
            v1dot3.put("p29", false);
            v1dot3.put("p211", false);
            v1dot3.put("p212", false);
            v1dot3.put("p21", true);
        featureTables.put("1.3", v1dot3); 


        // Same as 1.3 with p111 and p112 swapped, following the same odd-or-even second-index
        // pattern as 1.1 and 1.2.
        HashMap<String, Boolean> v1dot4 = new HashMap<>();
            v1dot4.put("p12", true);
            v1dot4.put("p13", true);
            v1dot4.put("p14", true);
            v1dot4.put("p15", true);
            v1dot4.put("p16", true);
            v1dot4.put("p17", true);
            v1dot4.put("p18", true);
            v1dot4.put("p19", false);
            v1dot4.put("p110", false);
            v1dot4.put("p111", false);
            v1dot4.put("p112", true);
            v1dot4.put("p113", true);
            v1dot4.put("p114", true);
            v1dot4.put("p115", true);
            v1dot4.put("p11",  true);
            v1dot4.put("p38", true);
            v1dot4.put("p24", true);
            v1dot4.put("p25", true);
            v1dot4.put("p39", true);
            v1dot4.put("p26", true);
            v1dot4.put("p27", true);
            v1dot4.put("p310", false);
            v1dot4.put("p28", false);
            v1dot4.put("p29", false);
            v1dot4.put("p211", false);
            v1dot4.put("p212", false);
            v1dot4.put("p21", true); 
            featureTables.put("1.4", v1dot4); 

        //* v2 //////////////////
        HashMap<String, Boolean> v2dot1 = new HashMap<>();
            // In the 2.x tables, p12 through p18, p11, p111, p112, p113 and p114 are off in all
            // four. Only p19, p110, p115 and the p310, p28, p29 group vary among them.
            v2dot1.put("p12", false);
            v2dot1.put("p13", false);
            v2dot1.put("p14", false);
            v2dot1.put("p15", false);
            v2dot1.put("p16", false);
            v2dot1.put("p17", false);
            v2dot1.put("p18", false);
            // 2.1 turns on p19 but not p110, 2.2 does the reverse, and 2.3 and 2.4 turn on both
            // and p115 as well. So for the same device, p19 yields true under "2.1" and false
            // under "2.2".
            v2dot1.put("p19", true);
            v2dot1.put("p110", false);
            v2dot1.put("p111", false);
            v2dot1.put("p112", false);
            v2dot1.put("p113", false);
            v2dot1.put("p114", false);
            v2dot1.put("p115", false);
            v2dot1.put("p11",  false);
            v2dot1.put("p38", true);
            v2dot1.put("p24", true);
            v2dot1.put("p25", true);
            v2dot1.put("p39", true);
            v2dot1.put("p26", true);
            v2dot1.put("p27", true);
            v2dot1.put("p310", true);
            v2dot1.put("p28", true);
            v2dot1.put("p29", true);
            v2dot1.put("p211", false);
            v2dot1.put("p212", false);
            v2dot1.put("p21", true);
        featureTables.put("2.1", v2dot1); 


        // Differs from 2.1 only in p19 and p110.
        HashMap<String, Boolean> v2dot2 = new HashMap<>();
            v2dot2.put("p12", false);
            v2dot2.put("p13", false);
            v2dot2.put("p14", false);
            v2dot2.put("p15", false);
            v2dot2.put("p16", false);
            v2dot2.put("p17", false);
            v2dot2.put("p18", false);
            v2dot2.put("p19", false);
            v2dot2.put("p110", true);
            v2dot2.put("p111", false);
            v2dot2.put("p112", false);
            v2dot2.put("p113", false);
            v2dot2.put("p114", false);
            v2dot2.put("p115", false);
            v2dot2.put("p11",  false);
            v2dot2.put("p38", true);
            v2dot2.put("p24", true);
            v2dot2.put("p25", true);
            v2dot2.put("p39", true);
            v2dot2.put("p26", true);
            v2dot2.put("p27", true);
            v2dot2.put("p310", true);
            v2dot2.put("p28", true);
            v2dot2.put("p29", true);
            v2dot2.put("p211", false);
            v2dot2.put("p212", false);
            v2dot2.put("p21", true);
        featureTables.put("2.2", v2dot2); 


        // Adds p115 and turns off p310, p28 and p29 compared with 2.1 and 2.2.
        HashMap<String, Boolean> v2dot3 = new HashMap<>();
            v2dot3.put("p12", false);
            v2dot3.put("p13", false);
            v2dot3.put("p14", false);
            v2dot3.put("p15", false);
            v2dot3.put("p16", false);
            v2dot3.put("p17", false);
            v2dot3.put("p18", false);
            v2dot3.put("p19", true);
            v2dot3.put("p110", true);
            v2dot3.put("p111", false);
            v2dot3.put("p112", false);
            v2dot3.put("p113", false);
            v2dot3.put("p114", false);
            v2dot3.put("p115", true);
            v2dot3.put("p11",  false);
            v2dot3.put("p38", true);
            v2dot3.put("p24", true);
            v2dot3.put("p25", true);
            v2dot3.put("p39", true);
            v2dot3.put("p26", true);
            v2dot3.put("p27", true);
            v2dot3.put("p310", false);
            v2dot3.put("p28", false);
            v2dot3.put("p29", false);
            v2dot3.put("p211", false);
            v2dot3.put("p212", false);
            v2dot3.put("p21", true);
        featureTables.put("2.3", v2dot3); 

        // Every entry equals the 2.3 table, so isEnabled returns the same result for "2.3" and
        // "2.4" with any device and feature.
        HashMap<String, Boolean> v2dot4 = new HashMap<>();
            v2dot4.put("p12", false);
            v2dot4.put("p13", false);
            v2dot4.put("p14", false);
            v2dot4.put("p15", false);
            v2dot4.put("p16", false);
            v2dot4.put("p17", false);
            v2dot4.put("p18", false);
            v2dot4.put("p19", true);
            v2dot4.put("p110", true);
            v2dot4.put("p111", false);
            v2dot4.put("p112", false);
            v2dot4.put("p113", false);
            v2dot4.put("p114", false);
            v2dot4.put("p115", true);
            v2dot4.put("p11",  false);
            v2dot4.put("p38", true);
            v2dot4.put("p24", true);
            v2dot4.put("p25", true);
            v2dot4.put("p39", true);
            v2dot4.put("p26", true);
            v2dot4.put("p27", true);
            v2dot4.put("p310", false);
            v2dot4.put("p28", false);
            v2dot4.put("p29", false);
            v2dot4.put("p211", false);
            v2dot4.put("p212", false);
            v2dot4.put("p21", true);
        featureTables.put("2.4", v2dot4); 

        //* v3 //////////////////
        HashMap<String, Boolean> v3dot1 = new HashMap<>();
            // In the 3.x tables, p12 through p110 and p11 are off. p211 is on in all four, p212
            // only in 3.3 and 3.4, and p111 or p112 follows the odd-or-even second-index pattern.
            v3dot1.put("p12", false);
            v3dot1.put("p13", false);
            v3dot1.put("p14", false);
            v3dot1.put("p15", false);
            v3dot1.put("p16", false);
            v3dot1.put("p17", false);
            v3dot1.put("p18", false);
            v3dot1.put("p19", false);
            v3dot1.put("p110", false);
            v3dot1.put("p111", true);
            // p211 is put again further down in this table with the same value. A HashMap keeps
            // one entry per key, and the later put decides if the two ever differ. The same holds
            // for the repeated p211 and p212 puts in 3.2, 3.3 and 3.4.
            v3dot1.put("p211", true);
            v3dot1.put("p112", false);
            v3dot1.put("p113", false);
            v3dot1.put("p114", false);
            v3dot1.put("p115", false);
            v3dot1.put("p11",  false);
            v3dot1.put("p38", true);
            v3dot1.put("p24", true);
            v3dot1.put("p25", true);
            v3dot1.put("p39", true);
            v3dot1.put("p26", true);
            v3dot1.put("p27", true);
            v3dot1.put("p310", true);
            v3dot1.put("p28", true);
            v3dot1.put("p29", true);
            v3dot1.put("p211", true);
            v3dot1.put("p212", false);
            v3dot1.put("p21", true);
        featureTables.put("3.1", v3dot1); 


        // Same as 3.1 except that p112 replaces p111.
        HashMap<String, Boolean> v3dot2 = new HashMap<>();
            v3dot2.put("p12", false);
            v3dot2.put("p13", false);
            v3dot2.put("p14", false);
            v3dot2.put("p15", false);
            v3dot2.put("p16", false);
            v3dot2.put("p17", false);
            v3dot2.put("p18", false);
            v3dot2.put("p19", false);
            v3dot2.put("p110", false);
            v3dot2.put("p111", false);
            v3dot2.put("p211", true);
            v3dot2.put("p112", true);
            v3dot2.put("p113", false);
            v3dot2.put("p114", false);
            v3dot2.put("p115", false);
            v3dot2.put("p11",  false);
            v3dot2.put("p38", true);
            v3dot2.put("p24", true);
            v3dot2.put("p25", true);
            v3dot2.put("p39", true);
            v3dot2.put("p26", true);
            v3dot2.put("p27", true);
            v3dot2.put("p310", true);
            v3dot2.put("p28", true);
            v3dot2.put("p29", true);
            v3dot2.put("p211", true);
            v3dot2.put("p212", false);
            v3dot2.put("p21", true);
        featureTables.put("3.2", v3dot2); 

        // Turns on p111, p113 and p212 on top of p211, and turns p310, p28 and p29 off. p114 and
        // p115 stay off, unlike 1.3 and 4.3.
        HashMap<String, Boolean> v3dot3 = new HashMap<>();
            v3dot3.put("p12", false);
            v3dot3.put("p13", false);
            v3dot3.put("p14", false);
            v3dot3.put("p15", false);
            v3dot3.put("p16", false);
            v3dot3.put("p17", false);
            v3dot3.put("p18", false);
            v3dot3.put("p19", false);
            v3dot3.put("p110", false);
            v3dot3.put("p111", true);
            v3dot3.put("p211", true);
            v3dot3.put("p212", true);
            v3dot3.put("p112", false);
            v3dot3.put("p113", true);
            v3dot3.put("p114", false);
            v3dot3.put("p115", false);
            v3dot3.put("p11",  false);
            v3dot3.put("p38", true);
            v3dot3.put("p24", true);
            v3dot3.put("p25", true);
            v3dot3.put("p39", true);
            v3dot3.put("p26", true);
            v3dot3.put("p27", true);
            v3dot3.put("p310", false);
            v3dot3.put("p28", false);
            v3dot3.put("p29", false);
            v3dot3.put("p211", true);
            v3dot3.put("p212", true);
            v3dot3.put("p21", true);
        featureTables.put("3.3", v3dot3); 
    
            // Same as 3.3 except that p112 replaces p111.
            HashMap<String, Boolean> v3dot4 = new HashMap<>();
            v3dot4.put("p12", false);
            v3dot4.put("p13", false);
            v3dot4.put("p14", false);
            v3dot4.put("p15", false);
            v3dot4.put("p16", false);
            v3dot4.put("p17", false);
            v3dot4.put("p18", false);
            v3dot4.put("p19", false);
            v3dot4.put("p110", false);
            v3dot4.put("p111", false);
            v3dot4.put("p211", true);
            v3dot4.put("p212", true);
            v3dot4.put("p112", true);
            v3dot4.put("p113", true);
            v3dot4.put("p114", false);
            v3dot4.put("p115", false);
            v3dot4.put("p11",  false);
            v3dot4.put("p38", true);
            v3dot4.put("p24", true);
            v3dot4.put("p25", true);
            v3dot4.put("p39", true);
            v3dot4.put("p26", true);
            v3dot4.put("p27", true);
            v3dot4.put("p310", false);
            v3dot4.put("p28", false);
            v3dot4.put("p29", false);
            v3dot4.put("p211", true);
            v3dot4.put("p212", true);
            v3dot4.put("p21", true);
        featureTables.put("3.4", v3dot4); 

        //* v4 //////////////////
        HashMap<String, Boolean> v4dot1 = new HashMap<>();
            // Each 4.x table equals the 1.x table with the same second index except that p11 is
            // false here, and there is no p311 entry. The only exception is 1.1's p311.
            v4dot1.put("p12", true);
            v4dot1.put("p13", true);
            v4dot1.put("p14", true);
            v4dot1.put("p15", true);
            v4dot1.put("p16", true);
            v4dot1.put("p17", true);
            v4dot1.put("p18", true);
            v4dot1.put("p19", false);
            v4dot1.put("p110", false);
            v4dot1.put("p111", true);
            v4dot1.put("p112", false);
            v4dot1.put("p113", false);
            v4dot1.put("p114", false);
            v4dot1.put("p115", false);
            // With p11 false in every 4.x, 2.x and 3.x table, p11 can only be enabled under a 1.x
            // mode key.
            v4dot1.put("p11",  false);
            v4dot1.put("p38", true);
            v4dot1.put("p24", true);
            v4dot1.put("p25", true);
            v4dot1.put("p39", true);
            v4dot1.put("p26", true);
            v4dot1.put("p27", true);
            v4dot1.put("p310", true);
            v4dot1.put("p28", true);
            v4dot1.put("p29", true);
            v4dot1.put("p211", false);
            v4dot1.put("p212", false);
            v4dot1.put("p21", true);
        featureTables.put("4.1", v4dot1); 

        // Mirrors 1.2 apart from p11.
        HashMap<String, Boolean> v4dot2 = new HashMap<>();
            v4dot2.put("p12", true);
            v4dot2.put("p13", true);
            v4dot2.put("p14", true);
            v4dot2.put("p15", true);
            v4dot2.put("p16", true);
            v4dot2.put("p17", true);
            v4dot2.put("p18", true);
            v4dot2.put("p19", false);
            v4dot2.put("p110", false);
            v4dot2.put("p111", false);
            v4dot2.put("p112", true);
            v4dot2.put("p113", false);
            v4dot2.put("p114", false);
            v4dot2.put("p115", false);
            v4dot2.put("p11",  false);
            v4dot2.put("p38", true);
            v4dot2.put("p24", true);
            v4dot2.put("p25", true);
            v4dot2.put("p39", true);
            v4dot2.put("p26", true);
            v4dot2.put("p27", true);
            v4dot2.put("p310", true);
            v4dot2.put("p28", true);
            v4dot2.put("p29", true);
            v4dot2.put("p211", false);
            v4dot2.put("p212", false);
            v4dot2.put("p21", true);
        featureTables.put("4.2", v4dot2); 

        // Mirrors 1.3 apart from p11.
        HashMap<String, Boolean> v4dot3 = new HashMap<>();
            v4dot3.put("p12", true);
            v4dot3.put("p13", true);
            v4dot3.put("p14", true);
            v4dot3.put("p15", true);
            v4dot3.put("p16", true);
            v4dot3.put("p17", true);
            v4dot3.put("p18", true);
            v4dot3.put("p19", false);
            v4dot3.put("p110", false);
            v4dot3.put("p111", true);
            v4dot3.put("p112", false);
            v4dot3.put("p113", true);
            v4dot3.put("p114", true);
            v4dot3.put("p115", true);
            v4dot3.put("p11",  false);
            v4dot3.put("p38", true);
            v4dot3.put("p24", true);
            v4dot3.put("p25", true);
            v4dot3.put("p39", true);
            v4dot3.put("p26", true);
            v4dot3.put("p27", true);
            v4dot3.put("p310", false);
            v4dot3.put("p28", false);
            v4dot3.put("p29", false);
            v4dot3.put("p211", false);
            v4dot3.put("p212", false);
            v4dot3.put("p21", true);
        featureTables.put("4.3", v4dot3); 

        // Mirrors 1.4 apart from p11.
        HashMap<String, Boolean> v4dot4 = new HashMap<>();
        v4dot4.put("p12", true);
        v4dot4.put("p13", true);
        v4dot4.put("p14", true);
        v4dot4.put("p15", true);
        v4dot4.put("p16", true);
        v4dot4.put("p17", true);
        v4dot4.put("p18", true);
        v4dot4.put("p19", false);
        v4dot4.put("p110", false);
        v4dot4.put("p111", false);
        v4dot4.put("p112", true);
        v4dot4.put("p113", true);
        v4dot4.put("p114", true);
        v4dot4.put("p115", true);
        v4dot4.put("p11",  false);
        v4dot4.put("p38", true);
        v4dot4.put("p24", true);
        v4dot4.put("p25", true);
        v4dot4.put("p39", true);
        v4dot4.put("p26", true);
        v4dot4.put("p27", true);
        v4dot4.put("p310", false);
        v4dot4.put("p28", false);
        v4dot4.put("p29", false);
        v4dot4.put("p211", false);
        v4dot4.put("p212", false);
        v4dot4.put("p21", true);
        // The last put of the static initializer. After it, featureTables holds twenty keys: four
        // device ids and sixteen mode keys.
        featureTables.put("4.4", v4dot4); 

    }

    /**
     * Returns true only when neither table turns the feature off. The mode table and
     * the device-id table are both read from featureTables and ANDed, so either side can disable a
     * feature but neither can force it on against the other. A null device skips both lookups and
     * yields true, even when the mode table holds false for the feature. Worked case: device id
     * "SL4824", mode key "1.3", feature "p39" gives true from the 1.3 table and false from SL4824,
     * so the result is false; with "SL4848" both sides give true and so does the result.
     */
    public static Boolean isEnabled(DataLogger device, String modeKey, String feature) {

        // Both parts start true, so a missing table, or a table with no entry for the feature,
        // counts as enabled. An unknown mode key, an unknown device id or a feature name a
        // table lacks therefore leaves that side on. Lookups are exact, case-sensitive string
        // matches.
        Boolean modeEnabled = true;
        // Both locals are Boolean objects, but neither can become null. Each assignment below runs
        // only after a non-null check on the looked-up value, so the final && unboxes safely.
        Boolean deviceEnabled = true;

        // The mode lookup sits inside this check too. For example, calling with a null device,
        // mode "2.1" and feature "p12" returns true even though the 2.1 table holds false for p12.
        if (device != null) {
            // No table is stored under a null key, so a null mode key finds nothing and
            // modeEnabled stays true.
            HashMap<String, Boolean> modeTable = featureTables.get(modeKey);
            // get is called twice with the same key on a map that no longer changes, so the value
            // assigned equals the one just checked. Worked cases: mode "1.1" with "p311" gives
            // true from the table, while mode "1.2" with "p311" finds no entry and leaves true.
            if ((modeTable != null) && (modeTable.get(feature) != null)) modeEnabled = modeTable.get(feature);

            // The device id is looked up in the same map as the mode keys. An id that matches
            // no table, including a null id, leaves deviceEnabled true. No device table holds
            // "p211", "p212", "p21" or "p311", so for those keys only the mode table decides.
            HashMap<String, Boolean> deviceTable = featureTables.get(device.getDeviceId());
            // For id SL4824 this assigns false for six of its 24 names. For SL4848, SL4896 and
            // SL9696 every stored value is true, so deviceEnabled ends true for those ids whatever
            // the feature.
            if ((deviceTable != null) && (deviceTable.get(feature) != null)) deviceEnabled = deviceTable.get(feature);
        }
        
        // Worked case: device "SL4848", mode key "2.1", feature "p12" gives false from the mode
        // table and true from the device table, so the result is false.
        return modeEnabled && deviceEnabled;
    }
    
    /**
     * Returns the four level flags for one input type on one device. Only featureLevels, keyed by
     * device id, is consulted; mode keys play no part. A null device, an unknown device id or
     * an input type with no entry yields all four true.
     */
    public static Boolean[] getLevels(DataLogger device, String feature) {
        
        // A fresh array is built on each call, so when the default is returned a caller that
        // changes it affects no other call.
        Boolean[] defaultLevels = {true, true, true, true};

        if (device != null) {
            // Here the feature argument is an input-type label matching a ControllerPanel
            // constant, not a p-style name. A p-style name finds no entry and returns the default.
            HashMap<String, Boolean[]> deviceTable = featureLevels.get(device.getDeviceId());
            // When an entry exists, the array held in featureLevels is returned itself, the same
            // object on every call for that device and input type. Writing into its elements
            // therefore changes what later calls return for that pair.
            if ((deviceTable != null) && (deviceTable.get(feature) != null)) defaultLevels = deviceTable.get(feature);
        }
        
        // Worked cases: a device with id SL4824 and ma420Item gives {true, true, true, false}. The
        // same id with BTypeText gives {true, false, false, false}. An id outside the four stored
        // ones gives the fresh all-true array.
        return defaultLevels;
    }
}
