package zalvotia.net.cn.toothbrushlibrary.entity;

import java.io.Serializable;

/**
 * The modes a brush offers: [0] the first-level modes, [1] the preset modes behind mode 5.
 * Serializable, as the app stores it serialized.
 */
public class GearBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Byte[][] gears;

    public GearBean(Byte[][] gears) {
        this.gears = gears;
    }

    public Byte[][] getGears() {
        return gears;
    }
}
