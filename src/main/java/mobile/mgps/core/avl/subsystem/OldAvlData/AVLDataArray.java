/*
 * Pairs a list of AVL records with the codec id that AvlClient.PacketBytes writes as the packet's
 * first byte.
 */
package mobile.mgps.core.avl.subsystem.OldAvlData;

import java.util.List;

public class AVLDataArray {
    public int CodecId = 8;

    public List<AVLData> AVLDataList;

    public AVLDataArray(List<AVLData> avlDataList, int codec_id) {
        AVLDataList = avlDataList;
        CodecId = codec_id;
    }
}
