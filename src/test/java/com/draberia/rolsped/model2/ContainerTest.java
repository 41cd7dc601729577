/*
 * Unit tests of Container.isValidContainerNumber. Numbers that differ only in their final check
 * digit are accepted or rejected, and null, empty, short, lower-case or non-digit input is
 * refused.
 */
package com.draberia.rolsped.model2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContainerTest {

    @Test
    public void checkDigitDecidesValidity() {
        assertTrue(Container.isValidContainerNumber("CSQU3054383"));
        assertTrue(Container.isValidContainerNumber("MSKU9070323"));
        assertFalse(Container.isValidContainerNumber("CSQU3054384"));
        assertFalse(Container.isValidContainerNumber("MSKU9070320"));
    }

    @Test
    public void shortOrMalformedNumbersAreNotValid() {
        assertFalse(Container.isValidContainerNumber(null));
        assertFalse(Container.isValidContainerNumber(""));
        assertFalse(Container.isValidContainerNumber("CSQU305"));
        // The check is case-sensitive; DialogTest shows that the container screen upper-cases its
        // input before checking it.
        assertFalse(Container.isValidContainerNumber("csqu3054383"));
        assertFalse(Container.isValidContainerNumber("CSQU30X4383"));
        assertFalse(Container.isValidContainerNumber("CSQU305438X"));
    }
}
