/*
 * Stand-in for the Xianliao SDK's InvitationResp: the app's invitation into a room.
 */
package org.xianliao.im.sdk.modelmsg;

import org.xianliao.im.sdk.modelbase.BaseResp;

public class InvitationResp extends BaseResp {
    public static final int TYPE = 10003;
    public static final String EXTRA_ROOM_ID = "_sg_room_id";

    public String roomId;

    @Override
    public int getType() {
        return TYPE;
    }
}
