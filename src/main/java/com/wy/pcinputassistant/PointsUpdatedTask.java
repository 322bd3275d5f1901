/*
 * Runnable that shows an alert through RHWPMain.showAlert with the points_updated_note_2 title and
 * message strings, looked up when it runs.
 */
package com.wy.pcinputassistant;

//更新积分信息通知任务
final class PointsUpdatedTask implements Runnable {
    private RHWPMain mainActivity;

    PointsUpdatedTask(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        RHWPMain.showAlert(
                this.mainActivity,
                this.mainActivity
                        .getString(R.string.points_updated_note_2_title),
                this.mainActivity.getString(R.string.points_updated_note_2));
    }
}
