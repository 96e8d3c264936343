/*
 * Empty type with no fields, used as the declared type of FareHolder's fare.
 */
package app.model.fare;

public class Fare {
}
