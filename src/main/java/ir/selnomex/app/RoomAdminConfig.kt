/*
 * Holds a room's admin permission and moderation flags. By default, sending messages, media and
 * files is allowed and every other flag is off.
 */
package ir.selnomex.app

data class RoomAdminConfig(
    val canSendMessages: Boolean = true,
    val canSendMedia: Boolean = true,
    val canSendFiles: Boolean = true,
    val canPinMessages: Boolean = false,
    val canDeleteMessages: Boolean = false,
    val canAddAdmins: Boolean = false,
    val antiSpamEnabled: Boolean = false,
    val needAdminApprovalForBan: Boolean = false,
    val needAdminApprovalForKick: Boolean = false,
    val canKickMember: Boolean = false,
    val needAdminApprovalForPin: Boolean = false,
    val canInviteLink: Boolean = false
)
