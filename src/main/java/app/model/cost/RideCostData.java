package app.model.cost;

import java.io.Serializable;

/**
 * Serializable because it is written out along with a serialized RideCostResponse.
 */
public class RideCostData implements Serializable {
    public String getCost() { throw null; }
}
