/*
 * Orders two objects by delegating to one of four collection-specific compare methods, chosen by
 * collectionType and given the sortOrder function unchanged.
 */
package fusion.link.util.dsp.device_objects;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class CollectionComparator implements Comparator {

    public final int collectionType;
    public final Function2 sortOrder;

    public CollectionComparator(int collectionType, Function2 sortOrder) {
        this.collectionType = collectionType;
        this.sortOrder = sortOrder;
    }

    @Override
    public final int compare(Object p1, Object p2) {

        switch (this.collectionType) {
            case 0:
                return DspCollection.AmplifierCollection.compare(this.sortOrder, p1, p2);
            case 1:
                return DspCollection.EnvironmentCollection.compare(this.sortOrder, p1, p2);
            case 2:
                return DspCollection.SpeakerCollection.compare(this.sortOrder, p1, p2);
            default:
                // Any collectionType other than 0, 1 or 2, negative values included, falls through
                // to the subwoofer comparison.
                return DspCollection.SubwooferCollection.compare(this.sortOrder, p1, p2);
        }

    }
}
