/*
 * Business-layer success result: it passes null to BooleanExt's constructor and keeps the payload
 * in the public data field.
 */
package cn.com.talletia.framework.data.extension;

/**
 * <pre>
 *     desc   : 业务层成功时处理
 * </pre>
 */

public final class Success<T> extends BooleanExt<T> {

    public final T data;

    public final T getData() {
        return data;
    }

    public Success(T data) {
        super(null);
        this.data = data;
    }


}
