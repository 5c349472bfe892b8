/*
 * Checks the filter enum's order for the camera screen's list, the display names the resolver
 * gives each constant, and that the factory builds a vignette filter only for the vignette type.
 * Every call is to a static resolver or factory method, so the tests share no state and can run in
 * any order.
 */
package com.camera.function.main.filter.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.camera.function.main.filter.base.effect.VignetteFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FilterTypeTest {

    /** The camera screen lists values()[0..94] and draws a random filter from them. */
    @Test
    public void listShowsStoreNoneThenNinetyThreeColourFilters() {
        FilterType[] types = FilterType.values();
        // The enum must hold more constants than the list shows, so at least one constant falls
        // outside the range the screen can draw from.
        assertTrue(types.length > FilterNameResolver.LIST_SIZE);
        assertEquals(FilterType.STORE, types[0]);
        assertEquals(FilterType.NONE, types[1]);
        Set<String> names = new HashSet<>();
        // Each listed entry must be a plain colour filter with its own name; a repeated name makes
        // HashSet.add return false and fails the test.
        for (int i = 0; i < FilterNameResolver.LIST_SIZE; i++) {
            assertFalse(FilterNameResolver.isShaderFilter(types[i]));
            assertTrue(names.add(FilterNameResolver.resolveName(types[i])));
        }
        // Shader filters such as the vignette must sit at or past LIST_SIZE, so a random pick from
        // the list can never return one.
        assertTrue(FilterType.VIGNETTE_FILTER.ordinal() >= FilterNameResolver.LIST_SIZE);
        assertTrue(FilterNameResolver.isShaderFilter(FilterType.VIGNETTE_FILTER));
    }

    @Test
    public void namesAreTheConstantsInWords() {
        assertEquals("Oslo", FilterNameResolver.resolveName(FilterType.OSLO));
        // getFilterName is expected to give the same text as resolveName.
        assertEquals("Oslo", FilterNameResolver.getFilterName(FilterType.OSLO));
        assertEquals("None", FilterNameResolver.resolveName(FilterType.NONE));
        assertEquals("Vignette filter", FilterNameResolver.resolveName(FilterType.VIGNETTE_FILTER));
        assertEquals(FilterType.OSLO, FilterType.valueOf("OSLO"));
    }

    @Test
    public void vignetteTypeMakesAVignetteFilter() {
        assertTrue(FilterFactory.createFilter(FilterType.VIGNETTE_FILTER) instanceof VignetteFilter);
        assertFalse(FilterFactory.createFilter(FilterType.NONE) instanceof VignetteFilter);
    }
}
