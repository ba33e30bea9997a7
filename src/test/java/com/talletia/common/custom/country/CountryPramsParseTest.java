package com.talletia.common.custom.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talletia.common.custom.country.entity.CountryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The region list and the server code come from the asset custom/MergeDomainList.json. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class CountryPramsParseTest {

    @Test
    public void theRegionListAndServerCodeAreReadFromTheAsset() {
        Context context = RuntimeEnvironment.getApplication();
        // The region screen may be the first to ask: the list loads on that first use.
        CountryPramsParse.countryInfoMap.clear();
        List<CountryInfo> regions = CountryPramsParse.getCountryList();
        assertTrue(regions.size() >= 1);
        // As the region screen does on "next": an unknown code falls back to the "other" entry.
        assertEquals("asia", CountryPramsParse.getServerCode(context, "XX"));
        CountryInfo other = CountryPramsParse.getCountryByCountrycode("other");
        assertEquals("Singapore", other.getServerRegion());
    }
}
