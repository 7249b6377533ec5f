package com.ixvoro.android.chehou.setting;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.LoadingView;
import com.ixvoro.android.chehou.Unsubscribable;

/**
 * Contract between the password-change screen and its presenter. ModifyPwdActivity implements
 * IView and passes itself to ModifyPwdPresenter.
 */
public interface ModifyPwdDelegate {

    /**
     * 视图
     */
    interface IView extends LoadingView {

        /**
         * 设置修改密码的结果
         * @param result 修改结果
         */
        void setModifyResult(boolean result);

        /**
         * 设置错误
         * @param errMessage 错误信息
         */
        void setError(String errMessage);
    }

    /**
     * 展示器
     */
    interface IPresenter extends Unsubscribable {

        /**
         * 修改密码
         * @param vehicleId 车辆id
         * @param oldPwd 原密码
         * @param newPwd 新密码
         */
        void changePassword(@NonNull String vehicleId, @NonNull String oldPwd, @NonNull String newPwd);
    }
}
