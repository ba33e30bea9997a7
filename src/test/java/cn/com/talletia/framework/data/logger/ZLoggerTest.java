/*
 * Checks ZLogger's printer lookup: setPrinter sets the default, and init registers a printer under
 * a module name. getPrinter returns that printer for the registered name and the default for any
 * other name, including an empty string and null. The asserts use assertSame, so the very
 * instances passed in must come back.
 */
package cn.com.talletia.framework.data.logger;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZLoggerTest {

    @Test
    public void aModulePrinterIsFoundByNameAndOtherNamesGetTheDefault() {
        LogCatPrinter defaultPrinter = new LogCatPrinter();
        LogCatPrinter modulePrinter = new LogCatPrinter();
        ZLogger.INSTANCE.setPrinter(defaultPrinter);
        ZLogger.INSTANCE.init("module-a", modulePrinter);

        assertSame(modulePrinter, ZLogger.INSTANCE.getPrinter("module-a"));
        assertSame(defaultPrinter, ZLogger.INSTANCE.getPrinter("module-b"));
        assertSame(defaultPrinter, ZLogger.INSTANCE.getPrinter(""));
        assertSame(defaultPrinter, ZLogger.INSTANCE.getPrinter(null));
    }
}
