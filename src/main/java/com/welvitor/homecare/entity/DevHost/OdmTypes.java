/*
 * Sorts device odm strings into device kinds, either by an exact code or by the two characters at
 * index 2 and 3 of a longer string. Every check returns false for null.
 */
package com.welvitor.homecare.entity.DevHost;

public class OdmTypes {

    /**
     * Camera
     */
    public static final String ODM_CAMERA = "1";

    /**
     * Router
     */
    public static final String ODM_ROUTER = "5";

    /**
     * 终端云电脑
     */
    public static final String ODM_CLOUD_COMPUTER = "31";

    public static boolean isCameraDevice(String odm) {

        if (odm == null) {
            return false;
        }

        if (ODM_CAMERA.equals(odm)) {
            return true;
        }

        // Segment checks need more than four characters, so a four-character string never matches
        // by segment. Example: "ab21x" has substring(2, 4) equal to "21" and counts as a camera.
        if (odm.length() > 4 && "21".equals(odm.substring(2, 4))) {
            return true;
        }

        return false;
    }

    public static boolean isCloudComputer(String odm) {
        return ODM_CLOUD_COMPUTER.equals(odm);
    }

    /**
     * Any of four segment values marks an IoT device, with the same length rule as isCameraDevice.
     */
    public static boolean isIotDevice(String odm) {
        if (odm == null) {
            return false;
        }

        if (odm.length() > 4 && "64".equals(odm.substring(2, 4))) {
            return true;
        }

        if (odm.length() > 4 && "14".equals(odm.substring(2, 4))) {
            return true;
        }

        if (odm.length() > 4 && "24".equals(odm.substring(2, 4))) {
            return true;
        }

        if (odm.length() > 4 && "61".equals(odm.substring(2, 4))) {
            return true;
        }

        return false;
    }

    /**
     * MBB
     * @param odm
     * @return
     */
    public static boolean isMbbDevice(String odm){

        if(odm == null){
            return false;
        }

        if (odm.length() > 4 && "11".equals(odm.substring(2, 4))) {
            return true;
        }

        return false;
    }

    /**
     * MBB devices count as routers too.
     */
    public static boolean isRouterDevice(String odm) {
        return ODM_ROUTER.equals(odm) || isMbbDevice(odm);
    }
}
