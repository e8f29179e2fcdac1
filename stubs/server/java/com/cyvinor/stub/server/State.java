// Stand-in for the school server (its state and the answers it computes), written for this project's tests and start command.
package com.cyvinor.stub.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The server's data, seeded from stub-server-data.json, and one method per call of the school API.
 * Fields are public so tests can look at (and set up) what the server holds. Ids are unique across
 * parents, students and teachers.
 */
public class State {
    public static class School { public String schoolId, schoolName; public List<Map<String, String>> news = new ArrayList<>(); }
    public static class Clazz { public String classId, className, schoolId, teacherId; public List<List<String>> schedule = new ArrayList<>(); }
    public static class Teacher { public String teacherId, teacherName, teacherTel, headPic = ""; }
    public static class Parent {
        public String parentId, parentName, parentRank, parentTel, password, isAvailable = "1", isMain = "1", headPic = "",
                age = "", occupation = "", workPlace = "", certificateNo = "", deviceToken;
        public List<String> children = new ArrayList<>();
        /** Base64(MD5(password)), the form the app sends. */
        public transient String pwd;
    }
    public static class Student { public String studentId, studentName, classId, headPic = "", height, weight, temperature; public Map<String, String> info = new LinkedHashMap<>(); }
    public static class Homework { public String educlassid, classId, teacherId, fdate, content; public List<String> pics = new ArrayList<>(); }
    public static class Praise { public String kind, userId, studentId; }
    public static class Comment { public String commentId, kind, userId, studentId, comment, recieverKind, recieverUserId, recieverStudentId; }
    public static class Moment {
        public String shareId, classId, kind, userId, studentId = "", message = "", fdate;
        public List<String> pics = new ArrayList<>();
        public List<Praise> praises = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
    }
    public static class Voice { public String audioid, fromId, toId, type, audioFile, fdate, state = "0"; }
    /** One pick-up record: type "reach" or "leave". */
    public static class Record { public String studentId, type, fdate, pic; }

    static final String[] STUDENT_INFO = {"addressInfo", "admissionDate", "birthday", "bloodType", "certificateNo", "city", "hobbies",
            "homePhone", "isAvailable", "isLeftBehind", "isOnlyChild", "lockStatus", "nation", "nativePlace", "province", "sex", "town"};
    static final int PAGE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public String appVersion, reachTime, leaveTime;
    public List<School> schools = new ArrayList<>();
    public List<Clazz> classes = new ArrayList<>();
    public List<Teacher> teachers = new ArrayList<>();
    public List<Parent> parents = new ArrayList<>();
    public List<Student> students = new ArrayList<>();
    public List<Homework> homework = new ArrayList<>();
    public List<Moment> moments = new ArrayList<>();
    public List<Voice> voices = new ArrayList<>();
    /** Per student, the weekdays (as days before the server started) the child stayed away. */
    public Map<String, List<Integer>> absentDaysAgo = new LinkedHashMap<>();
    public transient List<Record> records = new ArrayList<>();
    /** Keys the data names: the upload service makes small pictures / sounds for them. */
    public transient Set<String> seededKeys = new HashSet<>();
    /** http://HOST:PORT/files/ of the request being answered. */
    private transient String files = "";

    public static State load() {
        try (Reader r = new InputStreamReader(State.class.getClassLoader().getResourceAsStream("stub-server-data.json"), StandardCharsets.UTF_8)) {
            State s = new Gson().fromJson(r, State.class);
            s.init();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stub-server-data.json", e);
        }
    }

    private void init() {
        records = new ArrayList<>();
        seededKeys = new HashSet<>();
        for (Parent p : parents) { p.pwd = enc(p.password); seededKeys.add(p.headPic); }
        for (Teacher t : teachers) seededKeys.add(t.headPic);
        for (Student s : students) seededKeys.add(s.headPic);
        for (Homework h : homework) seededKeys.addAll(h.pics);
        for (Moment m : moments) seededKeys.addAll(m.pics);
        for (Voice v : voices) if ("v".equals(v.type)) seededKeys.add(v.audioFile);
        // pick-up records for every school day from the 1st of last month to today
        LocalDate today = LocalDate.now();
        for (Student s : students) {
            List<Integer> absent = absentDaysAgo.containsKey(s.studentId) ? absentDaysAgo.get(s.studentId) : Collections.<Integer>emptyList();
            for (LocalDate d = today.withDayOfMonth(1).minusMonths(1); !d.isAfter(today); d = d.plusDays(1)) {
                if (weekend(d) || absent.contains((int) (today.toEpochDay() - d.toEpochDay()))) continue;
                addRecord(s.studentId, "reach", d + " " + reachTime);
                if (d.isBefore(today)) addRecord(s.studentId, "leave", d + " " + leaveTime);
            }
        }
    }

    private void addRecord(String studentId, String type, String fdate) {
        Record r = new Record();
        r.studentId = studentId;
        r.type = type;
        r.fdate = fdate;
        r.pic = "transfer/" + studentId + "/" + fdate.substring(0, 10) + "-" + type + ".png";
        records.add(r);
        seededKeys.add(r.pic);
    }

    /** Answers one school call: {success, msg, obj}, or null for a path the server does not have. */
    public synchronized Object[] call(String name, Map<String, String> q, String filesBase) {
        files = filesBase;
        switch (name) {
            case "appUserCtrl/LoginByAppKind": return login(q.get("userName"), q.get("password"));
            case "appUserCtrl/SaveUmengPushRelation": return pushToken(q);
            case "appUserCtrl/CheckPwd": {
                Parent p = parent(q.get("userId"));
                return p != null && p.pwd.equals(q.get("userPwd")) ? ok("10008", null) : no("10080");
            }
            case "appUserCtrl/ChangePwd": {
                Parent p = parent(q.get("userId"));
                if (p == null || empty(q.get("newPwd"))) return no("10070");
                p.pwd = q.get("newPwd");
                return ok("10007", null);
            }
            case "appStudentInfoCtrl/GetParentInfoDetail": {
                Parent p = parent(q.get("parentId"));
                return p == null ? no("50030") : ok("50003", list(parentDetail(p)));
            }
            case "appStudentInfoCtrl/SaveParentInfoDetail": return saveParent(q);
            case "appStudentInfoCtrl/GetStudentInfoDetail": {
                Student s = student(q.get("studentId"));
                return s == null ? no("50020") : ok("50002", list(studentDetail(s)));
            }
            case "appStudentInfoCtrl/SaveStudentInfoDetail": return saveStudent(q);
            case "appStudentInfoCtrl/GetAccountInfoList": return accounts(q.get("userId"));
            case "appShareInfoCtrl/GetShareInfoList": return momentPage(q.get("classId"), q.get("lastId"));
            case "appShareInfoCtrl/SaveShareInfo": return publish(q.get("shareInfoJson"));
            case "appShareInfoCtrl/SharePraise": return praise(q);
            case "appShareInfoCtrl/ShareComment": return comment(q);
            case "appEduClassroomCtrl/GetEduClassroomList": return homeworkList(q.get("classId"));
            case "appEduClassroomCtrl/GetEduClassroomContent": {
                Homework h = find(homework, x -> x.educlassid.equals(q.get("educId")));
                if (h == null) return no("20030");
                Map<String, Object> o = homeworkItem(h);
                o.put("content", h.content);
                return ok("20003", list(o));
            }
            case "appSafeTransferCtrl/GetSafeTransferList": return attendance(q.get("userId"));
            case "appSafeTransferCtrl/GetSafeTransferContent": return attendanceDay(q.get("userId"), q.get("chooseDate"));
            case "appHealthyInfoCtrl/GetHealthyInfo": {
                Student s = student(q.get("studentId"));
                return s == null ? no("40010") : ok("40001", list(m("height", s.height, "temperature", s.temperature, "weight", s.weight)));
            }
            case "appHealthyInfoCtrl/SaveHeight": {
                Student s = student(q.get("studentId"));
                if (s == null || !positive(q.get("height"))) return no("40020");
                s.height = q.get("height").trim();
                return ok("40002", null);
            }
            case "appHealthyInfoCtrl/SaveWeight": {
                Student s = student(q.get("studentId"));
                if (s == null || !positive(q.get("weight"))) return no("40030");
                s.weight = q.get("weight").trim();
                return ok("40003", null);
            }
            case "appVoiceCtrl/GetVoiceMsgSummaryList": return voiceContacts(q.get("parentId"));
            case "appVoiceCtrl/GetSinglePersonVoiceMsg": {
                List<Object> c = conversation(q.get("parentId"), q.get("studentId"));
                return c == null ? no("60050") : ok("60005", c);
            }
            case "appVoiceCtrl/ListenedVoiceMsg": {
                Voice v = find(voices, x -> x.audioid.equals(q.get("audioId")));
                if (v == null) return no("60020");
                v.state = "1";
                return ok("60002", null);
            }
            case "appVoiceCtrl/SaveVoiceMsg": return saveVoice(q);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users

    private Object[] login(String userName, String password) {
        Parent p = find(parents, x -> x.parentTel.equals(userName));
        if (p == null || !p.pwd.equals(password)) return no("10010");
        List<Object> children = new ArrayList<>();
        for (String id : p.children) {
            Student s = student(id);
            Clazz c = clazz(s.classId);
            School school = find(schools, x -> x.schoolId.equals(c.schoolId));
            Teacher t = teacher(c.teacherId);
            String birthday = s.info.get("birthday");
            String age = empty(birthday) ? "" : String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
            children.add(m("age", age, "classId", c.classId, "className", c.className, "schoolId", school.schoolId,
                    "schoolName", school.schoolName, "studentHeadPic", url(s.headPic), "studentId", s.studentId,
                    "studentName", s.studentName, "teacherName", t.teacherName, "teacherTel", t.teacherTel));
        }
        return ok("10001", m("isAvailable", p.isAvailable, "appVersion", appVersion, "headPicUrl", url(p.headPic),
                "parentTel", p.parentTel, "parentId", p.parentId, "parentIsMain", p.isMain, "parentName", p.parentName,
                "parentrankName", p.parentRank, "students", children));
    }

    private Object[] pushToken(Map<String, String> q) {
        Parent p = parent(q.get("userId"));
        if (p == null || empty(q.get("deviceToken"))) return no("10120");
        p.deviceToken = q.get("deviceToken");
        return ok("10102", null);
    }

    private Map<String, Object> parentDetail(Parent p) {
        return m("age", p.age, "certificateNo", p.certificateNo, "childrenId", String.join(",", p.children),
                "headPicUrl", url(p.headPic), "occupation", p.occupation, "parentId", p.parentId, "parentName", p.parentName,
                "parentRank", p.parentRank, "parentTel", p.parentTel, "workPlace", p.workPlace);
    }

    /** parentId "0" adds a guardian to childrenId; any other id edits that parent. */
    private Object[] saveParent(Map<String, String> q) {
        String tel = q.get("parentTel"), name = q.get("parentName");
        if (empty(tel) || empty(name)) return no("50050");
        Parent owner = find(parents, x -> x.parentTel.equals(tel));
        Parent p;
        if ("0".equals(q.get("parentId"))) {
            String child = q.get("childrenId");
            if (student(child) == null) return no("50050");
            if (owner != null || find(parents, x -> x.children.contains(child) && x.parentName.equals(name)) != null) return no("50051");
            p = new Parent();
            p.parentId = nextId(parents, x -> x.parentId);
            p.isMain = "0";
            p.pwd = enc("123456");
            p.children.add(child);
            parents.add(p);
        } else {
            p = parent(q.get("parentId"));
            if (p == null || owner != null && owner != p) return no("50050");
        }
        p.parentTel = tel;
        p.parentName = name;
        p.parentRank = or(q.get("parentRank"), p.parentRank);
        p.age = or(q.get("age"), p.age);
        p.occupation = or(q.get("occupation"), p.occupation);
        p.workPlace = or(q.get("workPlace"), p.workPlace);
        p.certificateNo = or(q.get("certificateNo"), p.certificateNo);
        p.headPic = or(key(q.get("headPicUrl")), p.headPic);
        return ok("50005", null);
    }

    private Map<String, Object> studentDetail(Student s) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : STUDENT_INFO) o.put(k, or(s.info.get(k), ""));
        o.put("headPicUrl", url(s.headPic));
        o.put("studentId", s.studentId);
        o.put("studentName", s.studentName);
        return o;
    }

    private Object[] saveStudent(Map<String, String> q) {
        Student s = student(q.get("studentId"));
        if (s == null || empty(q.get("studentName"))) return no("50040");
        for (String k : STUDENT_INFO) if (q.containsKey(k)) s.info.put(k, q.get(k));
        s.studentName = q.get("studentName");
        s.headPic = or(key(q.get("headPicUrl")), s.headPic);
        return ok("50004", null);
    }

    private Object[] accounts(String userId) {
        Parent p = parent(userId);
        if (p == null) return no("50010");
        List<Object> kids = new ArrayList<>(), others = new ArrayList<>();
        for (String id : p.children) {
            Student s = student(id);
            kids.add(m("birthday", or(s.info.get("birthday"), ""), "headPicUrl", url(s.headPic), "studentId", s.studentId, "studentName", s.studentName));
        }
        for (Parent o : parents)
            if (o != p && !Collections.disjoint(o.children, p.children))
                others.add(m("headPicUrl", url(o.headPic), "parentId", o.parentId, "parentName", o.parentName, "parentRank", o.parentRank, "parentTel", o.parentTel));
        return ok("50001", m("student", kids, "parent", others));
    }

    // ---------------------------------------------------------------- moments

    private List<Moment> classMoments(String classId) {
        List<Moment> l = new ArrayList<>();
        for (Moment x : moments) if (x.classId.equals(classId)) l.add(x);
        l.sort(Comparator.comparing((Moment x) -> x.fdate).thenComparing(x -> Integer.parseInt(x.shareId)).reversed());
        return l;
    }

    /** lastId is the page number from 1, {@link #PAGE} moments a page, newest first. */
    private Object[] momentPage(String classId, String lastId) {
        int page;
        try { page = Integer.parseInt(lastId); } catch (NumberFormatException e) { return no("70010"); }
        if (clazz(classId) == null || page < 1) return no("70010");
        List<Moment> l = classMoments(classId);
        int from = (page - 1) * PAGE;
        if (from >= l.size()) return ok("71001", new ArrayList<>());
        List<Object> out = new ArrayList<>();
        for (Moment x : l.subList(from, Math.min(l.size(), from + PAGE))) out.add(momentItem(x));
        return ok("70001", out);
    }

    private Map<String, Object> momentItem(Moment x) {
        List<Object> pics = new ArrayList<>();
        for (String k : x.pics) pics.add(url(k));
        Teacher t = teacher(x.userId);
        Parent p = parent(x.userId);
        return m("commentList", comments(x), "praiseList", praises(x), "fdate", x.fdate,
                "headPicUrl", url("2".equals(x.kind) ? t.headPic : p.headPic), "kind", x.kind, "message", x.message,
                "picList", pics, "shareId", x.shareId, "state", "0", "studentId", x.studentId, "userId", x.userId,
                "userName", name(x.kind, x.userId, x.studentId));
    }

    private Object[] publish(String json) {
        PublishEntity e;
        try { e = new Gson().fromJson(json, PublishEntity.class); } catch (RuntimeException ex) { return no("70020"); }
        if (e == null || clazz(e.classId) == null || name(e.kind, e.userId, e.studentId) == null
                || empty(e.message) && (e.picUrls == null || e.picUrls.isEmpty())) return no("70020");
        Moment x = new Moment();
        x.shareId = nextId(moments, y -> y.shareId);
        x.classId = e.classId;
        x.kind = e.kind;
        x.userId = e.userId;
        x.studentId = or(e.studentId, "");
        x.message = or(e.message, "");
        x.fdate = LocalDateTime.now().format(TIME);
        if (e.picUrls != null) for (Map<String, String> pic : e.picUrls) if (!empty(pic.get("pic"))) x.pics.add(key(pic.get("pic")));
        moments.add(x);
        Object[] first = momentPage(e.classId, "1");
        return ok("70002", first[2]);
    }

    /** The JSON the app posts as shareInfoJson (its PublishEntity). */
    static class PublishEntity { String classId, kind, message, studentId, userId; List<Map<String, String>> picUrls; }

    private Object[] praise(Map<String, String> q) {
        Moment x = find(moments, y -> y.shareId.equals(q.get("shareId")));
        String kind = q.get("kind"), userId = q.get("userId"), studentId = or(q.get("studentId"), ""), state = q.get("state");
        if (x == null || name(kind, userId, studentId) == null || !"0".equals(state) && !"1".equals(state)) return no("70040");
        x.praises.removeIf(p -> p.kind.equals(kind) && p.userId.equals(userId) && p.studentId.equals(studentId));
        if ("0".equals(state)) {
            Praise p = new Praise();
            p.kind = kind;
            p.userId = userId;
            p.studentId = studentId;
            x.praises.add(p);
        }
        return ok("70004", praises(x));
    }

    private List<Object> praises(Moment x) {
        List<Object> l = new ArrayList<>();
        for (Praise p : x.praises)
            l.add(m("kind", p.kind, "praiseUserId", p.userId, "praiseUserName", name(p.kind, p.userId, p.studentId), "shareId", x.shareId, "studentId", p.studentId));
        return l;
    }

    private Object[] comment(Map<String, String> q) {
        Moment x = find(moments, y -> y.shareId.equals(q.get("shareId")));
        Comment c = new Comment();
        c.kind = q.get("kind");
        c.userId = q.get("userId");
        c.studentId = or(q.get("studentId"), "");
        c.comment = q.get("comment");
        c.recieverKind = q.get("recieverKind");
        c.recieverUserId = q.get("recieverUserId");
        c.recieverStudentId = or(q.get("recieverStudentId"), "");
        if (x == null || empty(c.comment) || name(c.kind, c.userId, c.studentId) == null) return no("70050");
        int n = 0;
        for (Moment y : moments) for (Comment d : y.comments) n = Math.max(n, Integer.parseInt(d.commentId));
        c.commentId = String.valueOf(n + 1);
        x.comments.add(c);
        return ok("70005", comments(x));
    }

    private List<Object> comments(Moment x) {
        List<Object> l = new ArrayList<>();
        for (Comment c : x.comments)
            l.add(m("recieverUserName", or(name(c.recieverKind, c.recieverUserId, c.recieverStudentId), ""), "recieverUserId", c.recieverUserId,
                    "sendUserName", name(c.kind, c.userId, c.studentId), "recieverUserKind", c.recieverKind, "sendUserKind", c.kind,
                    "sendUserId", c.userId, "comment", c.comment, "commentId", c.commentId, "shareId", x.shareId));
        return l;
    }

    /** How a user shows in the class circle: a teacher by name, a parent as child's name + relation. Null if unknown. */
    private String name(String kind, String userId, String studentId) {
        if ("2".equals(kind)) {
            Teacher t = teacher(userId);
            return t == null ? null : t.teacherName;
        }
        Parent p = parent(userId);
        if (!"0".equals(kind) || p == null) return null;
        Student s = p.children.contains(studentId) ? student(studentId) : null;
        return s == null ? p.parentName : s.studentName + p.parentRank;
    }

    // ---------------------------------------------------------------- homework, pick-up, voice

    private Object[] homeworkList(String classId) {
        if (clazz(classId) == null) return no("20020");
        List<Homework> l = new ArrayList<>();
        for (Homework h : homework) if (h.classId.equals(classId)) l.add(h);
        l.sort(Comparator.comparing((Homework h) -> h.fdate).reversed());
        List<Object> out = new ArrayList<>();
        for (Homework h : l) out.add(homeworkItem(h));
        return ok(out.isEmpty() ? "21002" : "20002", out);
    }

    private Map<String, Object> homeworkItem(Homework h) {
        Teacher t = teacher(h.teacherId);
        List<Object> pics = new ArrayList<>();
        for (String k : h.pics) pics.add(url(k));
        return m("teacherName", t.teacherName, "educlassid", h.educlassid, "fdate", h.fdate, "picUrls", pics, "teacherIcon", url(t.headPic));
    }

    /** One row per day of this month from the 1st to today; the app's calendar indexes it by day. */
    private Object[] attendance(String studentId) {
        if (student(studentId) == null) return no("30010");
        LocalDate today = LocalDate.now();
        List<Object> days = new ArrayList<>();
        int reaches = 0, leaves = 0, missing = 0;
        for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1)) {
            boolean reach = false, leave = false;
            for (Record r : records)
                if (r.studentId.equals(studentId) && r.fdate.startsWith(d.toString())) {
                    reach |= r.type.equals("reach");
                    leave |= r.type.equals("leave");
                }
            boolean miss = !reach && !weekend(d) && d.isBefore(today);
            reaches += reach ? 1 : 0;
            leaves += leave ? 1 : 0;
            missing += miss ? 1 : 0;
            days.add(m("fdate", d.toString(), "reach", reach ? "1" : "0", "leave", leave ? "1" : "0", "missing", miss ? "1" : "0"));
        }
        return ok("30001", m("attendenceList", days, "totalReaches", String.valueOf(reaches), "totalLeaves", String.valueOf(leaves), "totalMissing", String.valueOf(missing)));
    }

    private Object[] attendanceDay(String studentId, String date) {
        try { LocalDate.parse(date); } catch (RuntimeException e) { return no("30020"); }
        if (student(studentId) == null) return no("30020");
        List<Record> l = new ArrayList<>();
        for (Record r : records) if (r.studentId.equals(studentId) && r.fdate.startsWith(date)) l.add(r);
        l.sort(Comparator.comparing((Record r) -> r.fdate));
        List<Object> out = new ArrayList<>();
        for (Record r : l) out.add(m("fdate", r.fdate, "picUrl", url(r.pic)));
        return ok("30002", out);
    }

    private Object[] voiceContacts(String parentId) {
        Parent p = parent(parentId);
        if (p == null) return no("60030");
        List<Object> kids = new ArrayList<>(), teachersOut = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (String id : p.children) {
            Student s = student(id);
            kids.add(contact(s.studentId, s.studentName, s.headPic, p.parentId));
            Teacher t = teacher(clazz(s.classId).teacherId);
            if (!seen.contains(t.teacherId)) {
                seen.add(t.teacherId);
                teachersOut.add(contact(t.teacherId, t.teacherName, t.headPic, p.parentId));
            }
        }
        return ok("60003", m("children", kids, "teacher", teachersOut));
    }

    private Map<String, Object> contact(String id, String name, String pic, String parentId) {
        int count = 0;
        String last = "";
        for (Voice v : voices)
            if (v.fromId.equals(id) && v.toId.equals(parentId) && "0".equals(v.state)) {
                count++;
                if (v.fdate.compareTo(last) > 0) last = v.fdate;
            }
        return m("userId", id, "userName", name, "picUrl", url(pic), "unRead", m("count", String.valueOf(count), "lastTime", last));
    }

    /** The parent's conversation with a child or teacher, oldest first; null if either is unknown. */
    private List<Object> conversation(String parentId, String contactId) {
        Parent p = parent(parentId);
        Student s = student(contactId);
        if (p == null || (s == null || !p.children.contains(contactId)) && teacher(contactId) == null) return null;
        List<Voice> l = new ArrayList<>();
        for (Voice v : voices)
            if (v.fromId.equals(parentId) && v.toId.equals(contactId) || v.fromId.equals(contactId) && v.toId.equals(parentId)) l.add(v);
        l.sort(Comparator.comparing((Voice v) -> v.fdate).thenComparing(v -> Integer.parseInt(v.audioid)));
        List<Object> out = new ArrayList<>();
        for (Voice v : l)
            out.add(m("audioid", v.audioid, "audioFile", "v".equals(v.type) ? url(v.audioFile) : v.audioFile, "fdate", v.fdate,
                    "kind", v.fromId.equals(parentId) ? "1" : s != null ? "0" : "2", "state", v.state, "type", v.type));
        return out;
    }

    private Object[] saveVoice(Map<String, String> q) {
        String type = q.get("type"), file = q.get("audioFile");
        if (empty(file) || !"v".equals(type) && !"t".equals(type) || conversation(q.get("userId"), q.get("destId")) == null) return no("60010");
        Voice v = new Voice();
        v.audioid = nextId(voices, x -> x.audioid);
        v.fromId = q.get("userId");
        v.toId = q.get("destId");
        v.type = type;
        v.audioFile = "v".equals(type) ? key(file) : file;
        v.fdate = LocalDateTime.now().format(TIME);
        voices.add(v);
        return ok("60001", conversation(v.fromId, v.toId));
    }

    // ---------------------------------------------------------------- pages

    public synchronized String newsPage(String schoolId) {
        School s = find(schools, x -> x.schoolId.equals(schoolId));
        if (s == null) return null;
        StringBuilder b = new StringBuilder("<h1>" + esc(s.schoolName) + " 校园新闻</h1>");
        for (Map<String, String> n : s.news)
            b.append("<h2>").append(esc(n.get("title"))).append("</h2><p><small>").append(esc(n.get("date")))
                    .append("</small></p><p>").append(esc(n.get("content"))).append("</p>");
        return html(s.schoolName, b);
    }

    public synchronized String schedulePage(String classId) {
        Clazz c = clazz(classId);
        if (c == null) return null;
        StringBuilder b = new StringBuilder("<h1>" + esc(c.className) + " 课程表</h1><table border=\"1\">");
        for (List<String> row : c.schedule) {
            b.append("<tr>");
            for (String cell : row) b.append("<td>").append(esc(cell)).append("</td>");
            b.append("</tr>");
        }
        return html(c.className, b.append("</table>"));
    }

    private static String html(String title, StringBuilder body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- helpers

    public Parent parent(String id) { return find(parents, x -> x.parentId.equals(id)); }
    public Student student(String id) { return find(students, x -> x.studentId.equals(id)); }
    public Teacher teacher(String id) { return find(teachers, x -> x.teacherId.equals(id)); }
    public Clazz clazz(String id) { return find(classes, x -> x.classId.equals(id)); }

    static <T> T find(List<T> l, Predicate<T> p) {
        for (T t : l) if (p.test(t)) return t;
        return null;
    }

    static <T> String nextId(List<T> l, java.util.function.Function<T, String> id) {
        int n = 0;
        for (T t : l) n = Math.max(n, Integer.parseInt(id.apply(t)));
        return String.valueOf(n + 1);
    }

    /** Base64 of the MD5 digest of the UTF-8 text, as the app sends passwords. */
    public static String enc(String plain) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The full address of a stored key, as the app later loads it; "" for none. */
    String url(String key) {
        if (empty(key) || key.startsWith("http")) return or(key, "");
        try {
            return files + URLEncoder.encode(key, "UTF-8").replace("+", "%20").replace("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key of a value the app sends back: a key as it is, or one of the server's own file addresses. */
    static String key(String value) {
        int i = value == null ? -1 : value.indexOf("/files/");
        if (i < 0 || !value.startsWith("http")) return value;
        try {
            return URLDecoder.decode(value.substring(i + 7).replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean weekend(LocalDate d) { return d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY; }

    private static boolean positive(String v) {
        try { return Double.parseDouble(v.trim()) > 0; } catch (RuntimeException e) { return false; }
    }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    static String or(String s, String fallback) { return s == null ? fallback : s; }

    static Object[] ok(String msg, Object obj) { return new Object[]{true, msg, obj}; }

    static Object[] no(String msg) { return new Object[]{false, msg, null}; }

    static List<Object> list(Object o) {
        List<Object> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
