/*
 * Event object carrying a success flag, which stays true unless the constructor argument or setter
 * changes it.
 */
package com.welvitor.homecare.smartcamera.bussiness;

public class ReflashCameraMessageOK
{
    public boolean result=true;

    public ReflashCameraMessageOK()
    {
    }

    public boolean isResult()
    {
        return result;
    }

    public void setResult(boolean result)
    {
        this.result = result;
    }

    public ReflashCameraMessageOK(boolean result)
    {

        this.setResult(result);
    }
}
