package com.elterel.base.upgrade;

/**
 * 版本检测回调接口
 */
public interface IUpgradeCallback {
    /**
     * 检测是否有新版本后回调接口
	 * @param hasNewVersion
     */
    public void onCheckResult(boolean hasNewVersion,UpgradeHelper.UpgradeResp resp);
    /**
     * 发起升级时的回调接口
	 * @param forceUpgrade
     */
    public void onUpgradeBack(boolean forceUpgrade);
    /**
     * 完成升级的回调接口
     */
	public void onUpgradeComplete(boolean install, String fileLocalPath);

}
