/*
 * Describes a shipping container for SOAP transfer through ksoap2's KvmSerializable index
 * protocol, with indices 0 to 5 for length, weight, type, number, seal number and goods
 * description. Two static helpers check barcodes. isValidContainerNumber verifies the check digit
 * of a number made of four letters, six digits and a final check digit. containsContainerPrefix
 * looks for a marker substring in a scanned barcode. Neither helper reads instance state.
 */
package com.draberia.rolsped.model2;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public final class Container implements Serializable, KvmSerializable {

    private static final String simpleName = Container.class.getSimpleName();

    public Integer length;
    public Float weight;
    public String type;
    public String number;
    public String sealNumber;
    public String goodsDescription;

    @Override
    public Object getProperty(final int index) {
        Object result;
        switch (index) {
            case 0:
                result = length;
                break;
            case 1:
                result = weight;
                break;
            case 2:
                result = type;
                break;
            case 3:
                result = number;
                break;
            case 4:
                result = sealNumber;
                break;
            case 5:
                result = goodsDescription;
                break;
            default:
                result = null;
        }

        return result;
    }

    @Override
    public int getPropertyCount() {
        return 6;
    }

    @Override
    public void getPropertyInfo(final int index,
                                @SuppressWarnings("rawtypes") final Hashtable properties, final PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "lange";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 1:
                info.name = "gewicht";
                info.type = Float.class;
                break;
            case 2:
                info.name = "art";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "nummer";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 4:
                info.name = "siegelnummer";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 5:
                info.name = "warenbezeichnung";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            default:
        }
    }

    @Override
    public void setProperty(final int index, final Object value) {
        switch (index) {
            case 0:
                length = (Integer) value;
                break;
            case 1:
                weight = (Float) value;
                break;
            case 2:
                type = (String) value;
                break;
            case 3:
                number = (String) value;
                break;
            case 4:
                sealNumber = (String) value;
                break;
            case 5:
                goodsDescription = (String) value;
                break;
            default:
        }
    }

    /**
     * Returns false instead of throwing for null, too short, lowercase or non-digit input, because
     * every resulting exception is caught below.
     */
    public static boolean isValidContainerNumber(final String containerNumber) {
        boolean valid = false;

        try {
            // Indexed by a letter's character code minus 64, so 'A' reads index 1 and 'Z' reads
            // index 26. No letter reaches index 0.
            final int[] v = {
                    0, 10, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 23, 24,
                    25, 26, 27, 28, 29, 30, 31, 32, 34, 35, 36, 37, 38
            };
            int sum = 0;
            int i;

            // Compute weighted check sum of the four letters.
            for (i = 0; i <= 3; i++) {
                // Position i is weighted by 2^i; for example, 'C' at position 0 adds v[3] * 1 =
                // 13. A character outside A to Z gives an out-of-range index and therefore false.
                sum += v[containerNumber.charAt(i) - 64] * (int) Math.pow(2, i);
            }

            // Add the weighted digits to the total sum.
            for (i = 4; i <= 9; i++) {
                // The substring always runs from i up to index 10, covering digits i..9. Dividing
                // by 10^(9-i) and truncating keeps only the digit at position i: for "305438" at i
                // = 4, 305438 / 10^5 = 3.05438 gives 3, which is weighted by 16.
                final int j = 10 - i;
                sum += Double.valueOf(Integer.parseInt(
                        containerNumber.substring(i, i + j))
                        / Math.pow(10, 9 - i)).intValue()
                        * Math.pow(2, i);
            }

            // Compute modulo 11 of total sum.
            sum %= 11;

            // Compute modulo 10 of above result.
            sum %= 10;

            // The check digit is always the final character, whatever the length. Worked example
            // CSQU3054383: the letters give 13+60+112+256 = 441 and the digits give
            // 48+0+320+512+768+4096 = 5744. The total 6185 mod 11 is 3, and 3 mod 10 is 3, which
            // matches the last '3'.
            valid = (sum == Integer.parseInt(containerNumber
                    .substring(containerNumber.length() - 1)));
        } catch (final Exception e) {
            // Malformed input counts as not valid.
        }

        return valid;
    }

    public static boolean containsContainerPrefix(final String barcode) {
        // Matches the case-sensitive substring CNTR anywhere in the barcode, not only at the
        // start. A null barcode throws NullPointerException.
        return barcode.contains("CNTR");
    }
}
