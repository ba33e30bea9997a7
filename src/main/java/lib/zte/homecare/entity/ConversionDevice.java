/*
 * An empty type with no fields or methods; its instances carry no data.
 */
package lib.zte.homecare.entity;

public class ConversionDevice {

}
