/*
 * Collects the server operation names this app uses, along with one full web address and one
 * method that picks the server address. Each operation name is a string of the form
 * component.method. getApiDomain reads a saved custom_domain preference on every call and falls
 * back to a built-in address when that value is empty, so a user-set address takes effect without
 * a restart. Every other member is a public static final String, so the class keeps no state of
 * its own. Several values appear under two names, one upper-case and one camelCase, and those
 * copies are separate fields that must be edited together.
 */
package com.meldelix.api;

import android.text.TextUtils;

import com.meldelix.base.BaseApplication;
import com.meldelix.utilstv.PreferenceUtils;

public class WholeApi {
    /**
     * 方法名前缀----
     */
    public static final String  WEATHER = "http://apis.baidu.com/heweather/weather/free";
    /**
     * Unlike WEATHER, this and the later names hold no scheme or host, only a component name, a
     * dot and an operation name. As compile-time constants they are inlined into classes that use
     * them, so a changed value needs those classes recompiled too.
     */
    public static final String  UPDATEUSERINFO = "hgeBasicComponent.updateUserInfo";
    public static final String  EXIST_NEW_MSG = "hgeMsgStreamComponent.existNewMsg";
    /**
     * This is findCheckClockInList, and CLOCKINLIST further down is findClockInList on the same
     * component. The two differ only by the word Check, so pick the right one when adding a
     * caller.
     */
    public static final String  CHECKCLOCKINLIST= "hgeQrCodeComponent.findCheckClockInList";
    public static final String  WORKERCARDINFO= "hgeQrCodeComponent.getWorkerCardInfoByQrCode";
    public static final String  CLOCKIN= "hgeQrCodeComponent.masterScanWorkerQrCodeClockin";
    /**
     * The name HGEBASICCOMPONENT is the component prefix alone, but the value also carries a full
     * operation, the project-wide online people count.
     */
    public static final String HGEBASICCOMPONENT = "hgeBasicComponent.findOnlinePeopleCountForAllProject";
    /**
     * 服务器地址：优先使用自定义域名，否则使用默认地址
     */
    public static String getApiDomain(){
        // The preference is read fresh on each call rather than cached, and a missing key yields
        // the empty default given here.
        String domainAPI=PreferenceUtils.getPrefString(BaseApplication.getInstance(),"custom_domain","");
        // TextUtils.isEmpty is true for both null and a zero-length string, so either case falls
        // through to the built-in address. A value of only spaces is not empty and is returned as
        // it stands.
        if(!TextUtils.isEmpty(domainAPI)){
            // The saved text is returned unchanged, with no check or repair of its scheme, port or
            // path, so callers get exactly what was stored.
            return  domainAPI;
        }else {            return "http://api.server.example:63721/app";
        }
    }
    public static final String  UPLOADPHONEBOOK = "hgeBasicComponent.uploadPhonebook";
    public static final String  PICKUSERS = "hgeMsgStreamComponent.pickUsers";
    /**
     * Same text as findMasterBasicProjectList near the end of the class.
     */
    public static final String  BASICPROJECTLIST = "hgeProjectsComponent.findMasterBasicProjectList";
    public static final String  CREATEMSGSTREAM = "hgeMsgStreamComponent.createMsgStream";
    public static final String  TILELIST = "hgeMsgStreamComponent.tileList";
    public static final String  TILEDETAIL = "hgeMsgStreamComponent.tileDetail";
    public static final String  HOLELIST = "hgeMsgStreamComponent.holeList";
    public static final String  HOLEDETAIL = "hgeMsgStreamComponent.holeDetail";
    public static final String  DELETEMSGSTREAM = "hgeMsgStreamComponent.deleteMsgStream";
    public static final String  COMMENT = "hgeMsgStreamComponent.comment";
    public static final String  DELETECOMMENT = "hgeMsgStreamComponent.deleteComment";
    /**
     * Despite its name, the value is the rating component's master rating worker list, the same
     * text as findMasterRatingWorkerList.
     */
    public static final String  MYCOMMENT = "hgeRatingComponent.findMasterRatingWorkerList";
    public static final String  HOLECOMMENTLIST = "hgeMsgStreamComponent.holeCommentList";
    public static final String  LIKE = "hgeMsgStreamComponent.like";
    public static final String  CANCELLIKE = "hgeMsgStreamComponent.cancelLike";
    public static final String  ADD_NVR = "hgeProjectsComponent.addNVR";
    /**
     * Same text as sendForgotPwdSmsValidateCode below; the two fields are independent copies.
     */
    public static final String  SENDFORGOTPWDSMSVALIDATECODE = "hgeBasicComponent.sendForgotPwdSmsValidateCode";
    public static final String  FINDFREQUENTLYUSEDTAGS = "hgeMsgStreamComponent.findFrequentlyUsedTags";
    /**
     * Compare CLOCKINMASTERCOUNTDATA two lines down, which adds Check to the operation name; the
     * two are distinct server calls.
     */
    public static final String  MASTERCOUNTDATA = "hgeQrCodeComponent.findClockInMasterCountData";
    /**
     * Same text as getcpcddata below.
     */
    public static final String  CPCDDATA = "hgeBasicComponent.getCPCDData";
    public static final String  CLOCKINMASTERCOUNTDATA = "hgeQrCodeComponent.findCheckClockInMasterCountData";
    /**
     * Same text as sendRegisterSmsValidateCode below.
     */
    public static final String  SENDREGISTERSMSVALIDATECODE = "hgeBasicComponent.sendRegisterSmsValidateCode";
    public static final String  SETSUPERMASTERFORPROJECT = "hgeProjectsComponent.setSuperMasterForProject";
    public static final String  COMMENTPERSONALINFO = "hgeRatingComponent.getWorkerRatingPersonalInfo";
    public static final String  CREATEPROJECT = "hgeProjectsComponent.createProject";
    public static final String  CLOCKINLIST = "hgeQrCodeComponent.findClockInList";
    public static final String  CREATECOMPANY = "hgeCompanyComponent.createCompany";
    /**
     * The value asks for a count of new messages, not a list, whatever the field name suggests.
     */
    public static final String  NEWS_LIST="hgeMsgStreamComponent.findNewMsgCount";
    /**
     * This and the next two fetch new replies, new mentions and new likes. NEWS_MARK is then the
     * matching mark-as-read call.
     */
    public static final String  NEWS_COMMANT_ME_LIST="hgeMsgStreamComponent.findNewReplyMeList";
    public static final String  NEWS_AT_ME_LIST="hgeMsgStreamComponent.findAtMeNewMsgList";
    public static final String  NEWS_COMMANT_PARISE_LIST="hgeMsgStreamComponent.findNewLikeList";
    /**
     * Holds the same markRead text as MARKREAD further down.
     */
    public static final String  NEWS_MARK="hgeMsgStreamComponent.markRead";
    public static final String  FINDPROJECTOVERSEELIST="hgeProjectsComponent.findProjectOverseeList";
    public static final String  INVITEPROJECTOVERSEELIST="hgeProjectsComponent.inviteProjectOverseeList";
    public static final String FINDCOMPANIESINPROJECT="hgeProjectsComponent.findCompaniesInProject";
    public static final String FINDMASTERSINPROJECT="hgeProjectsComponent.findMastersInProject";
    public static final String  SET_TOP_PRO="hgeProjectsComponent.setTopProject";
    public static final String  UNREADREMINDLIST="hgeMsgStreamComponent.unReadRemindList";
    public static final String  UNREADREMINDCOUNT="hgeMsgStreamComponent.unReadRemindCount";
    public static final String  MARKREAD="hgeMsgStreamComponent.markRead";
    /**
     * The value is the per-project CCTV list on the projects component.
     */
    public static final String  VIDEO_LIST="hgeProjectsComponent.findCCTVListInProject";

    /**
     * From here on, field names switch to camelCase. Some values below repeat upper-case fields
     * above, so both spellings must be searched before removing either.
     */
    public static final String versionCheck ="hgeBasicComponent.versionCheck" ;
    /**
     * This is the general SMS code sender. The forgot-password and register variants follow as
     * separate operations, and checkSmsValidateCode verifies a code once it is sent.
     */
    public static final String sendSmsValidateCode = "hgeBasicComponent.sendSmsValidateCode";
    public static final String checkSmsValidateCode = "hgeBasicComponent.checkSmsValidateCode";
    public static final String sendForgotPwdSmsValidateCode = "hgeBasicComponent.sendForgotPwdSmsValidateCode";
    public static final String sendRegisterSmsValidateCode = "hgeBasicComponent.sendRegisterSmsValidateCode";
    public static final String registerMaster = "hgeMasterComponent.registerMaster";
    public static final String login="hgeBasicComponent.login";
    public static final String logout="hgeBasicComponent.logout";
    public static final String forgotpwd="hgeBasicComponent.forgotpwd";
    public static final String modpwd="hgeBasicComponent.modpwd";
    public static final String getcpcddata="hgeBasicComponent.getCPCDData";
    /**
     * The field name and the server operation differ: the value is findAccessToken on the basic
     * component.
     */
    public static final String getYSVideoToken = "hgeBasicComponent.findAccessToken";
    public static final String getSensorList = "hgeEnvSensorComponent.getListByProject";
    /**
     * 项目管理
     */
    public static final String addProblem="hgeProblemComponent.addProblem";
    /**
     * The problem operations cover adding, applying for acceptance, accepting, rejecting,
     * reworking, remarking, marking read and reassigning the principal.
     */
    public static final String enSureAceptProblem="hgeProblemComponent.enSureAceptProblem";
    public static final String reWorkProblem="hgeProblemComponent.reWorkProblem";
    public static final String getProblemTypeList="hgeProblemComponent.getProblemTypeList";
    public static final String remarkProblem="hgeProblemComponent.remarkProblem";
    public static final String readedProblem="hgeProblemComponent.readedProblem";
    public static final String getPlaneGraphInfo="hgeProblemComponent.getPlaneGraphInfo";
    public static final String getBuildingInfo="hgeProblemComponent.getBuildingInfo";
    public static final String rejectProblem="hgeProblemComponent.rejectProblem";
    public static final String getHouseInfo="hgeProblemComponent.getHouseInfo";
    public static final String getProblemDetail="hgeProblemComponent.getProblemDetail";
    /**
     * The problem lists are split two ways: by kind, quality or safety, and by state, meaning
     * unaccepted, accepted, invalid, resolved or unresolved. Only the safety kind also has an
     * unfiltered list, getSafetyProblemList.
     */
    public static final String getUnAcceptanceQualityProblemList="hgeProblemComponent.getUnAcceptanceQualityProblemList";
    public static final String getUnAcceptanceSafetyProblemList="hgeProblemComponent.getUnAcceptanceSafetyProblemList";
    public static final String getSafetyProblemList="hgeProblemComponent.getSafetyProblemList";
    public static final String applyAceptProblem="hgeProblemComponent.applyAceptProblem";
    public static final String getAcceptancedQualityProblemList="hgeProblemComponent.getAcceptancedQualityProblemList";
    public static final String getAcceptancedSafetyProblemList="hgeProblemComponent.getAcceptancedSafetyProblemList";
    public static final String getInvalidQualityProblemList="hgeProblemComponent.getInvalidQualityProblemList";
    public static final String getInvalidSafetyProblemList="hgeProblemComponent.getInvalidSafetyProblemList";
    public static final String getResolvedQualityProblemList="hgeProblemComponent.getResolvedQualityProblemList";
    public static final String getResolvedSafetyProblemList="hgeProblemComponent.getResolvedSafetyProblemList";
    public static final String getUnResolveQualityProblemList="hgeProblemComponent.getUnResolveQualityProblemList";
    public static final String getUnResolveSafetyProblemList="hgeProblemComponent.getUnResolveSafetyProblemList";
    public static final String updateProblemPrincipal="hgeProblemComponent.updateProblemPrincipal";
    public static final String getProblemMsgList="hgeProblemComponent.getProblemMsgList";

    /**
     * Acceptance operations come in material and special forms. They have lists for accepted,
     * sent-back and not-yet-accepted items, plus an info lookup for each form.
     */
    public static final String acceptanceMaterial="hgeAcceptanceComponent.acceptanceMaterial";
    public static final String acceptanceSpecial="hgeAcceptanceComponent.acceptanceSpecial";
    public static final String loadAlreadyAcceptance="hgeAcceptanceComponent.loadAlreadyAcceptance";
    public static final String loadAlreadyBack="hgeAcceptanceComponent.loadAlreadyBack";
    public static final String loadNotAcceptance="hgeAcceptanceComponent.loadNotAcceptance";
    public static final String loadAccepMaterialInfo="hgeAcceptanceComponent.loadAccepMaterialInfo";
    public static final String loadAccepSpecialInfo="hgeAcceptanceComponent.loadAccepSpecialInfo";

    /**
     * Floor procedure acceptance relies on the building-and-floor list and the work stage list
     * that follow.
     */
    public static final String acceptanceFloorProcedure="hgeFloorProcedureComponent.acceptanceFloorProcedure";
    public static final String findBuildingAndFloorList="hgeFloorProcedureComponent.findBuildingAndFloorList";
    public static final String findWorkStageList="hgeFloorProcedureComponent.findWorkStageList";

    public static final String getWorkOptionList="hgeWorkerComponent.getWorkOptionList";

    /**
     * These clock-in queries live on hgeClockinComponent, a different component from the QR code
     * clock-in operations near the top. The last one, clockininfowithpic, is the day query with
     * pictures.
     */
    public static final String findProjectWorkerInfo="hgeClockinComponent.findProjectWorkerInfo";
    public static final String findProjectWorkerClockinInfo="hgeClockinComponent.findProjectWorkerClockinInfo";
    public static final String findProjectWorkerDayClockinInfo="hgeClockinComponent.findProjectWorkerDayClockinInfo";
    public static final String clockininfowithpic="hgeClockinComponent.findProjectWorkerDayClockinInfoWithPic";
    public static final String findMasterApprovedProject = "hgeProjectsComponent.findMasterApprovedProject";
    public static final String removeProject="hgeProjectsComponent.removeProject";
    public static final String addProject="hgeProjectsComponent.addProject";
    public static final String projectDetail="hgeProjectsComponent.projectDetail";
    /**
     * The field name adds Bean, but the server operation is projectDetailAll.
     */
    public static final String projectDetailAllBean="hgeProjectsComponent.projectDetailAll";
    public static final String findProjectWorkersList="hgeProjectsComponent.findProjectWorkersList";
    /**
     * Narrows findProjectWorkersList by a status, on the same projects component.
     */
    public static final String findProjectWorkersListByStatus="hgeProjectsComponent.findProjectWorkersListByStatus";
    /**
     * The attention component lists followed users, teams and companies. Each kind has a follow
     * and unfollow pair below.
     */
    public static final String findMasterAttentionUserList="hgeAttentionComponent.findMasterAttentionUserList";
    public static final String findMasterAttentionTeamList="hgeAttentionComponent.findMasterAttentionTeamList";
    public static final String findMasterAttentionCompanyList="hgeAttentionComponent.findMasterAttentionCompanyList";
    public static final String unfollowCompany="hgeAttentionComponent.unfollowCompany";
    public static final String followCompany="hgeAttentionComponent.followCompany";
    public static final String unfollowTeam="hgeAttentionComponent.unfollowTeam";
    public static final String followTeam="hgeAttentionComponent.followTeam";
    public static final String unfollowWorker="hgeAttentionComponent.unfollowWorker";
    public static final String followWorker="hgeAttentionComponent.followWorker";
    /**
     * Both rating operations are on hgeRatingComponent, as are MYCOMMENT and COMMENTPERSONALINFO
     * above.
     */
    public static final String recordWorkerList="hgeRatingComponent.findWorkerRatingRecordList";
    public static final String ratingWorker="hgeRatingComponent.ratingWorker";
    public static final String findMasterProjectList="hgeProjectsComponent.findMasterProjectList";
    /**
     * Same text as BASICPROJECTLIST above.
     */
    public static final String findMasterBasicProjectList="hgeProjectsComponent.findMasterBasicProjectList";

    /**
     * The tell intent operations list a master's intents, publish one, list its receipts and show
     * its detail; chooseReceiver further down supplies the candidates.
     */
    public static final String findMasterTellIntentList="hgeTellIntentComponent.findMasterTellIntentList";
    /**
     * Sits among the tell intent names but belongs to the projects component.
     */
    public static final String uploadCameraPreviewImg="hgeProjectsComponent.uploadCameraPreviewImg";
    public static final String publishEchangeIntent="hgeTellIntentComponent.publishEchangeIntent";
    public static final String findTellIntentReceiptList="hgeTellIntentComponent.findTellIntentReceiptList";
    public static final String findTellIntentDetail="hgeTellIntentComponent.findTellIntentDetail";
    public static final String findMasterProjectDetail= "hgeProjectsComponent.findMasterProjectDetail";/*********************项目详情*******************************/
    public static final String chooseReceiver= "hgeTellIntentComponent.chooseReceiver";/*********************发起意向：可选人员*******************************/
    public static final String registerPeccancy= "hgePeccancyComponent.registerPeccancy";/*********************违章举报*******************************/
    public static final String findUsersTree= "hgePeccancyComponent.findUsersTree";/********************* 组织架构 *******************************/
    /**
     * Same text as MYCOMMENT above.
     */
    public static final String findMasterRatingWorkerList = "hgeRatingComponent.findMasterRatingWorkerList";
    public static final String getOptionList = "hgeTeamComponent.getOptionList"; /*********************工组管理>>>>> 列表式查询*******************************/
    public static final String chooseProjectList = "hgeProjectsComponent.chooseProjectList"; ;/*********************选择项目*******************************/
}
