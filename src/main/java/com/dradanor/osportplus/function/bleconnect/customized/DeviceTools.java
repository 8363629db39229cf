/*
 * Builds the list of selectable devices for whichever app is running, chosen by the package name
 * read from UIUtils.getContext(), and offers a boolean test for one package name. getDevice maps
 * each known package to a fixed, ordered set of DeviceType entries, each holding a display name, a
 * mipmap image id and an integer code, and gets them from private per-model factories. Each
 * factory fixes the code; its two-argument form takes the image from the caller and its
 * one-argument form uses a built-in image. Nothing is cached or shared, so every call rebuilds the
 * list.
 */
package com.dradanor.osportplus.function.bleconnect.customized;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.DeviceType;
import com.dradanor.osportplus.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members and one constant, so calls can come in any order from any caller; both
 * public methods use UIUtils.getContext() with no null check on the returned context.
 */
public class DeviceTools {
    private static final String TAG = "DeviceTools";
    /**
     * True only when the package name equals "com.dradanor.osportplus" exactly. getDevice has no
     * case for this package, so it returns an empty list there.
     */
    public static boolean isORunning(){
        // The result is just the outcome of equals, so a name differing only in letter case or by
        // a suffix gives false.
        if(UIUtils.getContext().getPackageName().equals("com.dradanor.osportplus")){
            return true;
        }
        return false;
    }

    /**
     * Returns the devices offered for the running app, chosen by its package name.
     */
    public static List<DeviceType> getDevice() {
        // A fresh ArrayList is made on each call, so the caller owns it and changes to it never
        // reach later calls; for an unknown package it comes back empty, not null.
        List<DeviceType> deviceTypeList = new ArrayList<>();
        // Switching on a String compares with equals(), so only an exact, case-sensitive package
        // name selects a case. A null name would throw NullPointerException here. Any package
        // without a case, "com.dradanor.osportplus" included, falls through to default and adds
        // nothing.
        switch (UIUtils.getContext().getPackageName()) {
            case "com.dradanor.osport":
                // Both entries here get an empty display name; their images and codes come from
                // the one-argument factories, giving code 1000 for each.
                deviceTypeList.add(getSW1304H(""));
                deviceTypeList.add(getSW1306H(""));
                break;
            case "com.dradanor.xwatch4":
                // Same name, factory, image and code 1000 as the single entry of a later case.
                deviceTypeList.add(getSW1304H("SW1304H"));
                break;
            case "com.dradanor.vict":
                // Codes differ per entry because the factories differ: the first gets 1000, the
                // second 1002 from getSW1202H, the third 1005 from getSB1019H, and the last two
                // 1000.
                deviceTypeList.add(getSW1302H("victurio"));
                deviceTypeList.add(getSW1202H("VicHer"));
                deviceTypeList.add(getSB1019H("VicFit HR"));
                deviceTypeList.add(getSW1306H("Vicsmart"));
                deviceTypeList.add(getSW1304H("VicSport"));
                break;
            case "com.thinkrace.oplay_watch":
                deviceTypeList.add(getSW1304H("SW1304H"));
                break;
            case "com.dradanor.orunningsw":
                // This case builds DeviceType directly instead of through a factory, so image and
                // code are set inline; the first entry, for example, gets the device_sb1024h_osw
                // image with 1003, the same code getSB1024H gives but with another image.
                deviceTypeList.add(new DeviceType("SW101",R.mipmap.device_sb1024h_osw , 1003));
                deviceTypeList.add(new DeviceType("SW102", R.mipmap.device_sb1029h_r45, 1003));
                // These two entries get 1000, the code the getSW1305H and getSW1306H factories
                // also use.
                deviceTypeList.add(new DeviceType("SW301", R.mipmap.device_sw1305h_osw, 1000));
                deviceTypeList.add(new DeviceType("SW201", R.mipmap.device_sw1306h_osw, 1000));
                break;
            case "com.honnete.taacsmaart":
                deviceTypeList.add(getSB1024H("SB1024H"));
                break;
            case "com.dradanor.bfitgame":
                deviceTypeList.add(getSB1017H("Sport2.0"));
                deviceTypeList.add(getSB1015H("Move3.0"));
                break;
            case "com.abyxfit.abyxfitrun":
               // getSW1312H has no one-argument form, so every caller must pass an image; the code
               // is 1003.
               deviceTypeList.add(getSW1312H("ABYX FIT TOUCH GPS",R.mipmap.device_sw1312h));
               break;
            case "com.dradanor.dofit":
                deviceTypeList.add(getSB1018H("DoFitSp"));
                break;
            case "com.seculus.smart":
                // Every entry here passes its own image, so only the code comes from the factory:
                // the first three get 1000, the fourth 1002, the fifth 1007 and the last two 1003.
                deviceTypeList.add(getSW1304H("SS79000", R.mipmap.watch_ss79000));
                deviceTypeList.add(getSW1306H("SS79001", R.mipmap.watch_ss79001));
                deviceTypeList.add(getSW1305H("SS79002", R.mipmap.watch_ss79002));
                deviceTypeList.add(getSW1204H("SS79003", R.mipmap.watch_ss79003));
                deviceTypeList.add(getSW1315H("SS79004", R.mipmap.device_ss_sw1315h));
                deviceTypeList.add(getSB1027H("SS79005", R.mipmap.device_ss_sb1027h));
                deviceTypeList.add(getSB1034H("SS79006", R.mipmap.device_ss_sb1034h));
                break;
            case "com.dradanor.everisapp":
                // The third entry, from getSB1019H, is the only one here with code 1005; the
                // others get 1000 or 1003.
                deviceTypeList.add(getSW1304H("E4001"));
                deviceTypeList.add(getSB1024H("E4002"));
                deviceTypeList.add(getSB1019H("E4003"));
                deviceTypeList.add(getSB1002H("E4004", R.mipmap.device_life_sb1002h));
                break;
            case "com.dradanor.blaupunktcoach":
                // The first entry gets 1000, the next four 1003 and the last one 1011 through
                // getSB1425H.
                deviceTypeList.add(getSW1304H("BLP5600"));
                deviceTypeList.add(getSB1003H("BLP1590WA"));
                deviceTypeList.add(getSB1001H("BLP5100"));
                deviceTypeList.add(getSB1323H("BLP5350", R.mipmap.device_sb1323));
                deviceTypeList.add(getSB1332H("BLP5250", R.mipmap.device_sb1332h));
                deviceTypeList.add(getSB1425H("BLP5260", R.mipmap.device_sb1425h));
                break;
            case "com.sncoia.qilive.watch2":
                deviceTypeList.add(getSW1306H("Q.4223"));
                deviceTypeList.add(getSB1017H("Q.4057"));
                // The last entry is the only one here with code 1002; the first two get 1000 and
                // 1003.
                deviceTypeList.add(getSW1605H("Q.4886", R.mipmap.device_sw1605auchan));
                break;
            case "com.pactinfo.weeplug":
                // The first and third entries share one display name but come from getSW1304H
                // (code 1000) and getSW1104H (code 1003), so a lookup by name alone can't tell
                // them apart.
                deviceTypeList.add(getSW1304H("EXPLORER"));
                deviceTypeList.add(getSW1306H("SMFIT"));
                deviceTypeList.add(getSW1104H("EXPLORER"));
                break;
            case "com.intersales.denversw450":
                // Each of the three single-model cases starting here has a counterpart in the
                // 17-entry case further down, built by the same factory and so with the same image
                // and code; two keep identical names and one gains a prefix there.
                deviceTypeList.add(getSW1306H("Denver SW-450"));
                break;
            case "com.intersales.denversw500":
                deviceTypeList.add(getSW1304H("Denver SW-500"));
                break;
            case "com.intersales.denverbfh14":
                deviceTypeList.add(getSB1017H("BFH-14"));
                break;
            case "com.dradanor.lenovo":
                deviceTypeList.add(getSB1024H("HW10"));
                break;
            case "com.mitone.active":
                deviceTypeList.add(getSB1016H("MITAT01"));
                break;
            case "com.motusxd.motussport":
                // The one-argument getSW1314H gives the device_sw1314h image and code 1007.
                deviceTypeList.add(getSW1314H("Motus Amoled"));
                break;
            case "com.volkano.active":
                // With 13 entries this is the second-longest case: two entries share getSB1327HZ
                // with different images, two share getSB1012H and get 1006, and the getSW1314HN
                // entry gets 1003 where getSW1314H would give 1007.
                deviceTypeList.add(getSW1305H("VK-5067"));
                deviceTypeList.add(getSW1311H("VK-5069"));
                deviceTypeList.add(getSB1024H("VK-5066"));
                deviceTypeList.add(getSB1027H("VK-5070"));
                deviceTypeList.add(getSB1030H("VK-5064"));
                deviceTypeList.add(getSB1012H("VK-5068"));
                deviceTypeList.add(getSB1003H("VK-5065"));
                deviceTypeList.add(getSB1327HZ("VK-5071", R.mipmap.device_vk_1312hz));
                deviceTypeList.add(getSB1326HZ("VK-5072"));
                deviceTypeList.add(getSB1327HZ("VK-5073", R.mipmap.device_vk_1327hz));
                // This reuses getSB1003H with its own image, so it keeps the code 1003 of the
                // earlier getSB1003H entry but shows another picture.
                deviceTypeList.add(getSB1003H("Excel 2", R.mipmap.device_vk_5064));
                deviceTypeList.add(getSW1314HN("Alpha Plus", R.mipmap.device_vk_5067));
                deviceTypeList.add(getSB1012H("Quest 2", R.mipmap.device_vk_5068));
                break;
            case "com.dradanor.triaclelife":
                // The first entry gets 1007 from getSW1315H; the rest get 1003, and the two
                // getSB1002H entries differ only in name and image.
                deviceTypeList.add(getSW1315H("TRISPW235BK", R.mipmap.device_life_sw1315h));
                deviceTypeList.add(getSB1016H("TRIAT111"));
                deviceTypeList.add(getSB1002H("TRIAT102", R.mipmap.device_tlife_sb1002h));
                deviceTypeList.add(getSB1002H("TRIAT103", R.mipmap.device_life_sb1002h));
                deviceTypeList.add(getSB1022HT("TRIAT112", R.mipmap.device_sb1022ht));
                break;
            case "com.noblex.noblexsw":
                 // The first entry gets 1001 from getSW1603H, the second 1000.
                 deviceTypeList.add(getSW1603H("SW520s"));
                 deviceTypeList.add(getSW1304H("SW330c"));
                break;
            case "br.com.multilaser.swatrio":
                // All eight entries here get an empty display name, so only image and code set
                // them apart; the two getSB1046H entries share code 1009 and differ only in image,
                // and the getSB1312H entry gets 1011.
                deviceTypeList.add(getSB1003H("", R.mipmap.device_sa_sb1003h));
                deviceTypeList.add(getSW1104H("", R.mipmap.device_sa_sw1104h));
                deviceTypeList.add(getSB1324H("", R.mipmap.device_swatrio_sb1324));
                deviceTypeList.add(getSB1034H("", R.mipmap.device_swatrio_sb1034h));
                deviceTypeList.add(getSB1046H("", R.mipmap.device_swatiro_sb1046h));
                deviceTypeList.add(getSB1046H("", R.mipmap.device_sb1046h));
                deviceTypeList.add(getSW1605DH("", R.mipmap.device_sw1605dh));
                deviceTypeList.add(getSB1312H("", R.mipmap.device_sb1321h));
                break;
            case "com.dradanor.app10orfit":
                // Each entry passes its own image; all three end up with code 1003.
                deviceTypeList.add(getSW1311H("Cosmos", R.mipmap.device_sw1311h_10orfit));
                deviceTypeList.add(getSB1017H("Move", R.mipmap.device_sb1017h_10orfit));
                deviceTypeList.add(getSB1034H("Move +", R.mipmap.device_sb1034h_10orfit));
                break;
            case "com.intersales.denversmartlife":
                // This is the longest case, 17 entries; codes follow the factory, for example 1007
                // from getSW1314H and getSW1315H, 1011 from getSB1425H, and 1006 for both
                // getSB1012H entries, which differ only in name and image.
                deviceTypeList.add(getSW1304H("Denver SW-500"));
                deviceTypeList.add(getSW1306H("Denver SW-450"));
                deviceTypeList.add(getSB1029H("Denver SW-160"));
                deviceTypeList.add(getSB1325H("Denver SW-161", R.mipmap.device_denver_sb1325h));
                deviceTypeList.add(getSB1425H("Denver SW-163",R.mipmap.device_denver_sb1425));
                deviceTypeList.add(getSB1017H("Denver BFH-14"));
                deviceTypeList.add(getSB1002H("Denver BFH-150", R.mipmap.device_denver_sb1002h));
                deviceTypeList.add(getSB1324H("Denver SW-175", R.mipmap.device_denver_sb1324));
                deviceTypeList.add(getSW1312H("Denver SW-180", R.mipmap.device_denver_sw1312h));
                deviceTypeList.add(getSB1003H("Denver BFH-240"));
                deviceTypeList.add(getSB1014H("Denver BFH-250"));
                deviceTypeList.add(getSB1012H("Denver BFG-550"));
                deviceTypeList.add(getSW1314H("Denver SW-660", R.mipmap.device_denver_sw1314));
                deviceTypeList.add(getSB1035H("Denver BFH-260", R.mipmap.device_denver_sb1035));
                deviceTypeList.add(getSB1027H("Denver SW-460", R.mipmap.device_denver_sb1027));
                deviceTypeList.add(getSW1315H("Denver SW-510", R.mipmap.device_sw1315));
                deviceTypeList.add(getSB1012H("Denver BFG-551", R.mipmap.device_denver_sb1012h));
                break;
            case "com.dradanor.forever":
                // The getSW1105H entry is the only one in any case with code 1004; the getSB1424h
                // and getSB1321H entries get 1011, the getSW1304H entry 1000 and the rest 1003.
                deviceTypeList.add(getSB1324H("SW-300", R.mipmap.device_forever_sb1324h));
                deviceTypeList.add(getSB1323H("SB-320", R.mipmap.device_forever_sb1323h));
                deviceTypeList.add(getSW1304H("SW-500"));
                deviceTypeList.add(getSW1105H("SW-600"));
                deviceTypeList.add(getSB1006H("SB-130", R.mipmap.device_forever_1006));
                deviceTypeList.add(getSB1424h("SW-310", R.mipmap.device_forever_1424h));
                deviceTypeList.add(getSB1321H("SB-330", R.mipmap.device_forever_sb1321h));
                break;
            case "com.dradanor.silvercrest":
                // These three entries use two-argument factories, so each image is chosen here;
                // all three get code 1003.
                deviceTypeList.add(getSB1016H("SAT90", R.mipmap.device_lidl_sb1016h));
                deviceTypeList.add(getSB1032H("SFW220", R.mipmap.device_lidl_sb1032h));
                deviceTypeList.add(getSB1315HN("SSG500", R.mipmap.device_sw1315hn_ble));
                break;
            case "com.dasq.tigersmartapp":
                // This case has the same three entries as the "com.dradanor.silvercrest" case. They
                // are written out separately, so an edit to one list doesn't carry over to the
                // other.
                deviceTypeList.add(getSB1016H("SAT90", R.mipmap.device_lidl_sb1016h));
                deviceTypeList.add(getSB1032H("SFW220", R.mipmap.device_lidl_sb1032h));
                deviceTypeList.add(getSB1315HN("SSG500", R.mipmap.device_sw1315hn_ble));
                break;
            case "com.volkano.trojanhealth":
                deviceTypeList.add(getSB1003H("EVOLVE"));
                break;
            case "com.dradanor.reflexactive":
                // getSB1010, getSB1009 and getSB1008, like getSB1003H and getSB1327H, all give
                // 1003, so the five entries here differ only in name and image.
                deviceTypeList.add(getSB1003H("Series 01", R.mipmap.device_reflex_sb1003));
                deviceTypeList.add(getSB1010("Series 02", R.mipmap.device_reflex_sb1010));
                deviceTypeList.add(getSB1009("Series 03", R.mipmap.device_reflex_sb1009));
                deviceTypeList.add(getSB1008("Series 04", R.mipmap.device_reflex_sb1008));
                deviceTypeList.add(getSB1327H("Series 05", R.mipmap.device_reflex_sb1327hz));
                break;
            case "com.benda.fitpro":
                // The third entry goes through getSB1324H with an image of its own, so it carries
                // that factory's code 1003: the code follows the factory, never the image.
                deviceTypeList.add(getSB1027H("R2", R.mipmap.device_fitpro_sb1027h));
                deviceTypeList.add(getSB1324H("S2", R.mipmap.device_fitpro_sb1324h));
                deviceTypeList.add(getSB1324H("G2", R.mipmap.device_fitpro_sw1315hn));
                break;
            case "com.dradanor.avonsmart":
                // The first entry uses getSB1003H's built-in device_sb1003h image; the other two
                // pass their own, and all three get 1003.
                deviceTypeList.add(getSB1003H("NIKO"));
                deviceTypeList.add(getSB1327H("KIAH", R.mipmap.device_select_sb1327h));
                deviceTypeList.add(getSB1332H("SKYE", R.mipmap.device_sb1332h));
                break;
            case "com.stflatam.stfkronos":
                // Only the getSB1046H entry here gets 1009; the other six get 1003, two of them
                // through getSB1323H with different images.
                deviceTypeList.add(getSB1002H("STF Lite"));
                deviceTypeList.add(getSB1029H("STF Kronos urban", R.mipmap.device_select_sb1029h));
                deviceTypeList.add(getSB1323H("STF Kronos Sport", R.mipmap.device_select_sb1323h));
                deviceTypeList.add(getSB1003H("STF Lite 2", R.mipmap.device_stf_sb1003));
                deviceTypeList.add(getSB1046H("SB1046H", R.mipmap.device_stf_sb1046h));
                deviceTypeList.add(getSW1314HN("KRONOS X Plus", R.mipmap.device_stf1_sw1314hn));
                deviceTypeList.add(getSB1323H("STF Kronos Sport 2", R.mipmap.device_stf_sb1323h));
                break;
            case "com.dradanor.gojiactive":
                // Both entries have an empty name; the one-argument getSB1324H supplies the
                // device_denver_sb1324 image.
                deviceTypeList.add(getSB1324H(""));
                deviceTypeList.add(getSB1005H("", R.mipmap.device_goji_sb1005h));
                break;
            case "com.dradanor.radleylondon":
                // This entry and the one in the next case both come from the one-argument
                // getSB1003H, so they share its image and code 1003.
                deviceTypeList.add(getSB1003H("Radley London 01 HR"));
                deviceTypeList.add(getSB1009("Radley London 03", R.mipmap.device_select_1009rl));
                break;
            case "com.dradanor.fitness4kids":
                deviceTypeList.add(getSB1003H("Series 01 HR"));
                break;
            case "com.dradanor.ameliaaustin":
                deviceTypeList.add(getSB1009("Series 03", R.mipmap.device_series_sb1009));
                break;
            case "com.tesmed.tesfit":
                // This and the next case use the one-argument getSB1424h, giving the device_1424h
                // image and code 1011.
                deviceTypeList.add(getSB1424h("Tesmed Fit 2.0"));
                break;
            case "com.crossbeats.xplore":
                deviceTypeList.add(getSB1424h("CB-IGNITE"));
                break;
            // Unmatched packages add nothing, leaving the list empty.
            default:
                break;
        }
        // The list's order is the order of the add calls in the matched case.
        return deviceTypeList;
    }

    /**
     * Each private factory wraps one DeviceType constructor call with a fixed code as third
     * argument; where a name has two overloads, both give the same code and differ only in taking
     * the image from the caller or using a built-in one.
     */
    private static DeviceType getSB1315HN(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    private static DeviceType getSB1340H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    /**
     * The built-in image here is device_denver_sb1324, so every caller of this form shows that
     * image.
     */
    private static DeviceType getSB1324H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_denver_sb1324, 1003);
    }

    private static DeviceType getSB1324H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    private static DeviceType getSB1325H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    /**
     * The second parameter, whatever its name, goes into the image slot, the same as drawable in
     * the other factories.
     */
    private static DeviceType getSB1327H(String deviceName, int leid) {
        return new DeviceType(deviceName, leid, 1003);
    }

    private static DeviceType getSB1008(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    private static DeviceType getSB1009(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    private static DeviceType getSB1010(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    private static DeviceType getSB1323H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    private static DeviceType getSB1029H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    /**
     * Both getSW1314H forms give 1007, while getSW1314HN gives 1003, so choosing the N form
     * changes the code.
     */
    private static DeviceType getSW1314H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1007);
    }

    /**
     * Both getSB1012H forms give 1006, a code shared only with getSB1040H.
     */
    private static DeviceType getSB1012H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1006);
    }

    private static DeviceType getSB1003H(String deviceName, int leid) {
        return new DeviceType(deviceName, leid, 1003);
    }

    private static DeviceType getSW1314HN(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    /**
     * 1011 is given by both getSB1424h forms and by getSB1321H, getSB1425H and getSB1312H.
     */
    private static DeviceType getSB1424h(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_1424h, 1011);
    }

    private static DeviceType getSB1424h(String deviceName, int leid) {
        return new DeviceType(deviceName, leid, 1011);
    }

    private static DeviceType getSB1321H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1011);
    }



    private static DeviceType getSB1005H(String deviceName,int leid) {
        return new DeviceType(deviceName, leid, 1003);
    }

    /**
     * 1000 comes from the getSW1304H, getSW1305H, getSW1306H and getSW1302H factories and from the
     * inline entries of one case.
     */
    private static DeviceType getSW1304H(String deviceName, int leid) {
        return new DeviceType(deviceName, leid, 1000);
    }

    private static DeviceType getSW1306H(String deviceName,int leid) {
        return new DeviceType(deviceName, leid, 1000);
    }

    private static DeviceType getSW1305H(String deviceName, int leid) {
        return new DeviceType(deviceName, leid, 1000);
    }

    /**
     * 1002 comes from both getSW1204H forms, getSW1202H and getSW1605H.
     */
    private static DeviceType getSW1204H(String deviceName, int leid) {
        return new DeviceType(deviceName, leid, 1002);
    }

    /**
     * Both getSW1315H forms give 1007, as do both getSW1314H forms.
     */
    private static DeviceType getSW1315H(String deviceName, int leid) {
        return new DeviceType(deviceName, leid, 1007);
    }

    private static DeviceType getSB1027H(String deviceName, int ledid) {
        return new DeviceType(deviceName, ledid, 1003);
    }

    private static DeviceType getSB1034H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    private static DeviceType getSB1425H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1011);
    }

    private static DeviceType getSB1332H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    private static DeviceType getSW1312H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    /**
     * This factory gives 1002, while getSW1605DH gives 1001.
     */
    private static DeviceType getSW1605H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1002);
    }

    /**
     * Among the SB13 factories, this one and getSB1321H give 1011; the rest give 1003.
     */
    private static DeviceType getSB1312H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1011);
    }

    /**
     * Both getSB1046H forms give 1009, and no other factory does.
     */
    private static DeviceType getSB1046H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1046h, 1009);
    }

    private static DeviceType getSB1046H(String deviceName,int leid) {
        return new DeviceType(deviceName, leid, 1009);
    }

    private static DeviceType getSB1012H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1012h, 1006);
    }



    /**
     * Both getSW1104H forms give 1003.
     */
    private static DeviceType getSW1104H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1104h, 1003);
    }

    private static DeviceType getSW1104H(String deviceName,int led) {
        return new DeviceType(deviceName, led, 1003);
    }

    /**
     * The only factory giving 1004.
     */
    private static DeviceType getSW1105H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1105h, 1004);
    }

    private static DeviceType getSB1006H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1006h, 1003);
    }

    private static DeviceType getSB1006H(String deviceName,int leid) {
        return new DeviceType(deviceName, leid, 1003);
    }

    private static DeviceType getSW1304H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1304h, 1000);
    }

    private static DeviceType getSW1305H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1305h, 1000);
    }

    private static DeviceType getSW1311H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1311h, 1003);
    }

    private static DeviceType getSW1311H(String deviceName,int leid) {
        return new DeviceType(deviceName, leid, 1003);
    }

    private static DeviceType getSW1315H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1315h, 1007);
    }

    private static DeviceType getSW1302H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1302h, 1000);
    }

    private static DeviceType getSW1306H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1306h, 1000);
    }

    private static DeviceType getSB1027H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1027h, 1003);
    }

    private static DeviceType getSB1033H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1033h, 1003);
    }

    private static DeviceType getSB1024H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1024h, 1003);
    }

    private static DeviceType getSW1202H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1202h, 1002);
    }

    /**
     * 1001 is given by getSW1102H, getSW1603H, getSW1402 and both getSW1605DH forms.
     */
    private static DeviceType getSW1102H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1102h, 1001);
    }

    private static DeviceType getSW1204H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1204h, 1002);
    }

    private static DeviceType getSW1603H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1603h, 1001);
    }

    private static DeviceType getSB1035H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1035h, 1003);
    }

    private static DeviceType getSB1035H(String deviceName,int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    private static DeviceType getSB1034H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1034h, 1003);
    }

    private static DeviceType getSB1032H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1032h, 1003);
    }

    private static DeviceType getSB1032H(String deviceName,int leid) {
        return new DeviceType(deviceName, leid, 1003);
    }

    private static DeviceType getSB1031H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1031h, 1003);
    }

    private static DeviceType getSB1030H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1030h, 1003);
    }

    private static DeviceType getSB1029H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1029h, 1003);
    }

    private static DeviceType getSW1402(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1402, 1001);
    }

    private static DeviceType getSW1605DH(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1605dh, 1001);
    }

    private static DeviceType getSW1605DH(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1001);
    }

    private static DeviceType getSB1018H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1018h, 1003);
    }

    private static DeviceType getSB1017H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1017h, 1003);
    }

    private static DeviceType getSB1017H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    private static DeviceType getSB1016H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1016h, 1003);
    }

    private static DeviceType getSB1016H(String deviceName,int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    private static DeviceType getSB1014H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1014h, 1003);
    }

    private static DeviceType getSB1015H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1015h, 1003);
    }

    private static DeviceType getSB1003H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1003h, 1003);
    }

    /**
     * The one-argument getSB1326HZ uses device_vk_1326; getSB1327HZ has only a two-argument form,
     * so its callers must pass an image.
     */
    private static DeviceType getSB1326HZ(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_vk_1326,1003);
    }

    private static DeviceType getSB1327HZ(String deviceName, int drawale) {
        return new DeviceType(deviceName, drawale,1003);
    }

    private static DeviceType getSB1002H(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable, 1003);
    }

    private static DeviceType getSB1022HT(String deviceName, int drawable) {
        return new DeviceType(deviceName, drawable,1003);
    }



    private static DeviceType getSB1002H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1002h, 1003);
    }

    private static DeviceType getSB1001H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1001h, 1003);
    }

    /**
     * 1005 is given only by getSB1019H and getSB1021H.
     */
    private static DeviceType getSB1019H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1019h, 1005);
    }

    private static DeviceType getSB1020HOLD(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1020h_old, 1003);
    }

    private static DeviceType getSB1021H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1021h, 1005);
    }

    /**
     * getSB1040H shares 1006 with the two getSB1012H forms.
     */
    private static DeviceType getSB1040H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sb1040h, 1006);
    }

    /**
     * Built-in image device_sw1314h with code 1007, matching the two-argument form above.
     */
    private static DeviceType getSW1314H(String deviceName) {
        return new DeviceType(deviceName, R.mipmap.device_sw1314h, 1007);
    }
}
