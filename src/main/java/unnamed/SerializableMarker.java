package unnamed;

import java.io.Serializable;

/**
 * Serializable标记类
 *
 */
public final class SerializableMarker implements Serializable{

}
