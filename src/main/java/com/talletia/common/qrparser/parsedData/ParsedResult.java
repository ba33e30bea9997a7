package com.talletia.common.qrparser.parsedData;

/**
 * What a QrParser made of a scanned code: resultCode 0 when recognized (1 or 2 when not), the
 * kind of code in type, and the parsed details in object.
 */
public class ParsedResult {
    private int resultCode;
    private int type;
    private Object object;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
