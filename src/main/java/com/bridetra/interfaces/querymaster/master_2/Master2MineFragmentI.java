/*
 * Single callback that hands the view the InfoBean from an ImeiLoginRsp.
 */
package com.bridetra.interfaces.querymaster.master_2;

import com.bridetra.bean.querymaster.master_2.ImeiLoginRsp;

public interface Master2MineFragmentI {

    void showUserInfo(ImeiLoginRsp.DataBean.InfoBean info);
}
