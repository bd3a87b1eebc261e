package leapserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.IO.JSONSerializer2;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Objects.ResultSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.LEAP.Base.Objects.UploadURI;
import com.quarador.LEAP.Base.Objects.UserInfo;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpopinion;
import com.quarador.LWFP.BO.lwfppostil;
import com.quarador.LWFP.BO.lwfpsignimg;
import com.quarador.android.Global;
import com.quarador.android.LNetHelper;
import com.quarador.standard.phone.module.zyzk.event.NotificationDetailEvent;
import com.quarador.standard.phone.module.zyzk.event.NotificationUnDealEvent;
import com.quarador.standard.phone.module.zyzk.http_util.HttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

/** The LEAP stand-in through the app's own client (Global.call / LEAPServiceClient). Each test uses its own documents. */
@RunWith(RobolectricTestRunner.class)
public class LeapServerTest {
    private static final String URL = "http://127.0.0.1:18080/";
    private LEAPServiceClient client;

    @BeforeClass
    public static void startServer() throws Exception {
        LeapServer.start("stubs/server");
    }

    @AfterClass
    public static void stopServer() {
        LeapServer.stop();
    }

    @Before
    public void newSession() {
        LNetHelper.getInstance().init(RuntimeEnvironment.getApplication());
        Global.getInstance().setServerUrl(URL);
        client = Global.getInstance().getClient();
        client.setsid(null);
    }

    private static <T> T call(String method, Class<?> type, Object... args) {
        return Global.getInstance().call(method, type, args);
    }

    private static EntityBean login(String user, String pwd) {
        return call("ynyxapp_areaSystemlogin2", EntityBean.class, user, pwd, "LeaPaaS", null, null, "5304");
    }

    private static WMBRunningData running(String entry, String step) {
        return call("wmb_GetRunningData", WMBRunningData.class, null, entry, step, null);
    }

    @Test
    public void loginChecksThePasswordThenGivesUserOrgRolesAndModules() throws Exception {
        assertEquals(0, (int) login("zhangsan", "654321").getInt("result"));
        assertNull(call("app_getUserInfo", UserInfo.class));
        assertEquals(1, (int) login("zhangsan", "123456").getInt("result"));
        assertEquals("张三", ((UserInfo) call("app_getUserInfo", UserInfo.class)).getFullName());
        assertEquals("示例市人民政府办公室", ((EntityBean) call("lbcp_getCurrentRootOrg", EntityBean.class)).getString("cnname"));
        SearchParameters sp = new SearchParameters();
        sp.setName("leaprole");
        sp.setExtendQuery("id in(select roleid from leappositionrolemap where positionid='p2')");
        EntityBean[] roles = ((ResultSet) call("studio_SearchRoles", ResultSet.class, sp)).toEntityBean().getResult();
        assertEquals("流程监控按钮角色", roles[1].getString("name"));

        EntityBean images = null;
        for (EntityBean d : (EntityBean[]) call("studiov2_app_searchDefine", EntityBean[].class, "YuxiOASysAppPhoneDefinition", null, true)) {
            if (d.getString("name").equals("Standard.Gov.Phone.module.common.images")) {
                images = d;
            }
        }
        byte[] zip = client.download(URL + images.getString("downloadurl"));
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(zip)) {
            md5.append(String.format("%02x", b));
        }
        assertEquals(images.getString("resourcecode"), md5.toString());
        ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip));
        List<String> names = new ArrayList<>();
        for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) {
            names.add(e.getName());
        }
        assertTrue(names.contains("module_common_back_icon.png"));
    }

    @Test
    public void unknownMethodAndExpiredSessionGiveNull() {
        login("zhangsan", "123456");
        assertNull(call("no_such_method", String.class));
        final boolean[] relogin = {false};
        client.addUpdateTask(() -> relogin[0] = true);
        client.setsid("expired");
        assertNull(call("app_getUserInfo", UserInfo.class));
        assertTrue(relogin[0]);
    }

    @Test
    public void todoListAndBadgesCountWhatWaitsOnTheUser() {
        login("zhangsan", "123456");
        List<String> todo = new ArrayList<>(), read = new ArrayList<>();
        for (String table : new String[]{"lbcpfawen", "yxoa_swflowtable"}) {
            SearchParameters sp = new SearchParameters();
            sp.setName(table);
            sp.addParameter("lwfp_step_readstep", "", 113, 1);
            sp.addParameter("LWFP_STEP_owner", "zhangsan", 11, 1);
            sp.addParameter("LWFP_ENTRY_State", 9, 18, 1);
            sp.addField("LWFP_STEP_HSID");
            sp.addField("LWFP_ENTRY_BusinessName");
            sp.setOrder("LWFP_STEP_CreateTime desc");
            EntityBeanSet set = ((ResultSet) call("YXOA_LWFPDynaSearch2", ResultSet.class, new Object[]{new SearchParameters[]{sp}})).toEntityBean();
            for (EntityBean b : set.getResult()) {
                (b.getString("lwfp_entry_businessname").equals("传阅公文") ? read : todo).add(b.getString("lwfp_step_hsid"));
            }
        }
        assertTrue(todo.contains("h2"));
        EntityBean counts = call("YXOA_searchCountofallthing", EntityBean.class, "zhangsan", new String[]{"协同办公-普通用户"}, "o2");
        assertEquals(todo.size(), (int) counts.getInt("gwcl"));
        assertEquals(read.size(), (int) counts.getInt("cygw"));
    }

    @Test
    public void documentIsReadSavedAndSentToTheChosenOwner() {
        login("zhangsan", "123456");
        WMBRunningData rd = running("e2", "h3");
        assertEquals("h3", rd.getCurrentStep().getId());
        assertEquals("送审核", rd.getNextActions()[0].getActionName());
        assertTrue(call("WfHasRead", Boolean.class, "h3"));

        EntityBean data = rd.getModule().getData();
        data.set("zw", "修改后的正文");
        lwfpopinion op = new lwfpopinion();
        op.setopinioncontent("拟同意");
        WMBRunningData saved = call("wmb_BeanRecord", WMBRunningData.class, "e2", "h3", data, null,
                new opinions[]{new opinions("ngyj", new lwfpopinion[]{op})}, null);
        assertEquals("修改后的正文", saved.getModule().getData().getString("zw"));
        assertEquals("zhangsan", saved.getOpinions()[0].getOpinions()[0].getuserflag());

        WMBRunningData next = call("wmb_GetNextOwner4", WMBRunningData.class, null, "送审核", "h3", false, null, null, false);
        assertEquals("张三", next.getNextOwners()[0].getString("fullname"));
        assertTrue(next.getOrganizationTree().getNodes().length > 3);

        EntityBean owner = new EntityBean();
        owner.set("id", "u3");
        WMBRunningData sent = call("wmb_DoAction_YXOA2020", WMBRunningData.class, null, "h3", "送审核", null,
                new EntityBean[]{owner}, null, null, "请审核", null, null);
        assertNull(sent.getCurrentStep());
        WMBStep now = sent.getCurrentSteps()[0];
        assertEquals("wangwu", now.getOwner());
        assertEquals("科长审核", now.getStepName());
        assertNull(call("wmb_BeanRecord", WMBRunningData.class, "e2", "h3", data, null, null, null));
    }

    @Test
    public void pushBackPullBackAndHandRound() {
        login("zhangsan", "123456");
        assertTrue(call("WfPushBack", Boolean.class, "e3", "h5", 0, "请补充材料", null));
        WMBRunningData e3 = running("e3", "h5");
        assertNull(e3.getCurrentStep());
        boolean backToLisi = false;
        for (WMBStep s : e3.getCurrentSteps()) {
            backToLisi |= s.getOwner().equals("lisi");
        }
        assertTrue(backToLisi);

        WMBRunningData e5 = running("e5", null);
        assertEquals("h11", e5.getPullbackSteps()[0].getHSID());
        assertTrue(((EntityBean) call("WfPullBack", EntityBean.class, null, e5.getPullbackSteps())).getBoolean("result", false));
        assertEquals("h11", running("e5", "h11").getCurrentStep().getId());

        EntityBean lisi = new EntityBean();
        lisi.set("id", "u2");
        assertEquals(1, (int) (Integer) call("wmb_HandRound", Integer.class, null, "e4", new EntityBean[]{lisi}));
        assertEquals(Integer.valueOf(1), running("e4", null).getCurrentSteps()[0].getreadstep());
    }

    private List<lwfppostil> phrases() {
        SearchParameters sp = new SearchParameters();
        sp.addParameter("postiltype", "1");
        sp.setOrder("OrderID desc");
        ResultSet rs = call("WfGetLwfpPostilList", ResultSet.class, sp);
        List<lwfppostil> list = new ArrayList<>();
        for (int i = 0; i < rs.getResult().length; i++) {
            lwfppostil p = new lwfppostil();
            p.setid(rs.GetCellValue(i, "id"));
            p.setpostilcontent(rs.GetCellValue(i, "postilcontent"));
            list.add(p);
        }
        return list;
    }

    @Test
    public void commonPhrasesAreAddedEditedAndDeleted() {
        login("zhangsan", "123456");
        assertEquals("请按程序办理。", phrases().get(0).getpostilcontent());
        lwfppostil p = new lwfppostil();
        p.setpostilcontent("请尽快办理");
        p.setpostiltype(1);
        assertEquals(1, (int) (Integer) call("WfCreateLwfpPostil2", Integer.class, p));
        assertEquals(-2, (int) (Integer) call("WfCreateLwfpPostil2", Integer.class, p));
        p = phrases().get(0);
        assertEquals("请尽快办理", p.getpostilcontent());
        p.setpostilcontent("请尽快办理。");
        assertEquals(1, (int) (Integer) call("WfModifyLwfpPostil", int.class, p));
        assertEquals("请尽快办理。", phrases().get(0).getpostilcontent());
        assertEquals(1, (int) (Integer) call("WfDeleteLwfpPostil", int.class, p));
        assertEquals(1, phrases().size());
    }

    @Test
    public void opinionsSignImageAndPdfAnnotations() {
        login("zhangsan", "123456");
        lwfpopinion[] ops = call("WfGetOpinionsByMD", lwfpopinion[].class, "qfyj", "");
        assertEquals("同意。", ops[0].getopinioncontent());

        lwfpsignimg sign = call("WfSignImgGet", lwfpsignimg.class, "zhangsan");
        EntityBean uri = (EntityBean) JSONSerializer.getInstance().DeSerialize(sign.getimguri(), EntityBean.class);
        byte[] png = client.download(URL + "LEAP/Download/" + uri.getString("nameedPath") + "/" + uri.getString("name"));
        assertEquals('P', png[1]);

        EntityBean annot = new EntityBean();
        annot.set("page", 1);
        annot.set("content", "此处需修改");
        assertTrue(call("lbcp_insertAnnotByInfo", Boolean.class, "att1", new EntityBean[]{annot}));
        EntityBean[] back = call("lbcp_searchAnnotByFileid", EntityBean[].class, "att1");
        assertEquals("此处需修改", back[0].getString("content"));
    }

    @Test
    public void uploadedFileDownloadsWithResumeAndCanBeOverwritten() throws Exception {
        login("zhangsan", "123456");
        byte[] content = new byte[3000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        File src = File.createTempFile("att", ".bin");
        Files.write(src.toPath(), content);
        UploadURI up = (UploadURI) JSONSerializer.getInstance().DeSerialize(client.uploadFile(src, "rt=o&path=lwfp/test", false), UploadURI.class);
        String url = URL + "LEAP/Download/" + up.getNameedPath() + "/" + up.getName();

        File dest = File.createTempFile("part", ".bin");
        Files.write(dest.toPath(), java.util.Arrays.copyOf(content, 2000));
        assertTrue(client.download(url, dest, null, null, null));
        assertArrayEquals(content, Files.readAllBytes(dest.toPath()));

        Files.write(src.toPath(), "第二版".getBytes("UTF-8"));
        String ret = client.uploadFileByOverWrite(URL + "logic/WFSaveFile_Overwrite?namedpath=lwfp/test&name=" + up.getName(), src);
        assertTrue(ret.contains("result:true"));
        assertEquals("第二版", new String(client.download(url), "UTF-8"));
    }

    @Test
    public void flowDefinitionVersionAndLogs() {
        lwfpflow flow = (lwfpflow) JSONSerializer2.getInstance().DeSerialize(new String(client.download(URL + "LEAP/LWFP/JavaScript/workflow/f1.wf")));
        assertEquals(3, flow.getSteps().length);
        assertEquals("s2", flow.getActions()[0].gettrgstepid());
        assertEquals(34, (int) ((EntityBean) call("studiov2_app_searchLastVersion", EntityBean.class, "YuxiOASysPhoneVersion")).getInt("appversion"));
        int logs = LeapServer.store.list("loginlogs").size();
        EntityBean log = new EntityBean();
        log.set("username", "zhangsan");
        client.call("studiov2_app_loginlog", void.class, log);
        assertEquals(logs + 1, LeapServer.store.list("loginlogs").size());
    }

    /** EventBus subscriber for the zyzk events */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onUnDeal(NotificationUnDealEvent e) {
            got.add(e);
        }

        @Subscribe
        public void onDetail(NotificationDetailEvent e) {
            got.add(e);
        }
    }

    @Test
    public void zyzkListsUnreadNotificationsAndDetailMarksRead() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        URL list = new URL(URL + "api/instation-message/informmessage/notificationReception/1/10");
        HttpClient.getInstance().postNotificationUnDeal("2", "1", list);
        NotificationUnDealEvent unread = (NotificationUnDealEvent) events.got.get(0);
        assertTrue(unread.isSuccess());
        assertTrue(unread.getModel().getData().toString().contains("\"informId\":\"n1\""));
        HttpClient.getInstance().postReceptionDetails("n1", "rc1", new URL(URL + "api/vendor-instation-message/informmessage/receptionDetails"));
        assertTrue(((NotificationDetailEvent) events.got.get(1)).getModel().getData().toString().contains("智库年度论坛"));
        HttpClient.getInstance().postNotificationUnDeal("2", "1", list);
        assertFalse(((NotificationUnDealEvent) events.got.get(2)).getModel().getData().toString().contains("n1"));
        EventBus.getDefault().unregister(events);
    }
}
