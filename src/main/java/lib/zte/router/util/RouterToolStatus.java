package lib.zte.router.util;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Whether the router offers a tool: ERROR when it could not be asked. */
@IntDef({RouterToolStatus.ERROR, RouterToolStatus.SUPPORT, RouterToolStatus.NOSUPPORT})
@Retention(RetentionPolicy.SOURCE)
public @interface RouterToolStatus {
    int ERROR = -1;
    int NOSUPPORT = 0;
    int SUPPORT = 1;
}
