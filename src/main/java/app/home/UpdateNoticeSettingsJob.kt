/*
 * Updates notice settings for a user: a nonzero settingId changes that setting's state, while 0
 * sends settingType to updateNoticeStatus for the user.
 */
package app.home

class UpdateNoticeSettingsJob(
    private val settingId: Long,
    private val viewModel: NoticeViewModel,
    private val userId: Long,
    private val settingType: Int
) {
    suspend fun run() {
        val dao = viewModel.db.getNewsSourceDao()
        if (settingId != 0L) {
            dao.updateNoticeState(userId, settingId, settingType)
        } else {
            dao.updateNoticeStatus(userId, settingType)
        }
    }
}
