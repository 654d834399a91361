/*
 * Builds Spine binary skeleton files byte by byte, runs Main.main on each, and compares the JSON
 * it writes beside the input with expected literals. HEAD holds the shared prefix up to the
 * constraints, and each test appends skin and animation bytes after it. write flattens nested
 * arrays, so HEAD can be passed as a single part. Expected JSON leaves out zero and default
 * values, so equality holds only if the output leaves them out too.
 */
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class MainTest {
    // Spine 3.8 binary: header, strings, two bones, two slots, one IK constraint, no transform or path constraint
    private static final Object[] HEAD = {"hash1", "3.8.99", 1f, 2f, 30f, 40f, (byte) 0,
            2, "img", "mesh",
            2, "root", 0f, 0f, 0f, 1f, 1f, 0f, 0f, 0f, 0, (byte) 0,
            "child", 0, 0f, 5f, 6f, 1f, 1f, 0f, 0f, 10f, 2, (byte) 0,
            2, "s0", 0, 0xff0000ffL, -1L, 1, 0, "s1", 1, -1L, -1L, 2, 0,
            1, "ik", 0, (byte) 0, 1, 1, 0, 1f, 0f, (byte) 1, (byte) 0, (byte) 0, (byte) 0,
            0, 0};

    @Test
    public void convertsSkeleton() throws IOException {
        // The file name keeps each test's .skel and .json apart inside target.
        JSONObject skel = convert("full", HEAD,
                // default skin: region "img" on s0, mesh "mesh" on s1; no other skin, no event
                2, 0, 1, 1, 0, (byte) 0, 0, 15f, 3f, 4f, 1f, 1f, 20f, 10f, -1L,
                1, 1, 2, 0, (byte) 2, 0, -1L, 3, 0f, 0f, 1f, 0f, 0f, 1f, 3, (short) 0, (short) 1, (short) 2,
                (byte) 0, 0f, 0f, 8f, 0f, 0f, 8f, 3, 0, 0,
                // one animation: s1 attachment and color, child rotate, translate, scale and shear, IK, mesh deform, draw order
                1, "walk", 1, 1, 2, (byte) 0, 2, 0f, 2, 1f, 0, (byte) 1, 2, 0f, 0xff0000ffL, (byte) 0, 1f, 0x00ff00ffL,
                1, 1, 4, (byte) 0, 2, 0f, 10f, (byte) 0, 1f, 20f, (byte) 1, 2, 0f, 1f, 2f, (byte) 0, 1f, 3f, 4f,
                (byte) 2, 1, 0f, 2f, 2f, (byte) 3, 1, 0f, 5f, 0f,
                1, 0, 1, 0f, 1f, 0f, (byte) 1, (byte) 0, (byte) 0, 0, 0,
                1, 0, 1, 1, 1, 2, 2, 0f, 0, (byte) 0, 1f, 2, 0, 1f, 1f,
                1, 0.5f, 1, 0, 1, 0);
        // A color written as -1L is the int 0xffffffff, so every channel byte is 255 and comes out
        // as 1.0.
        String white = "{r:1.0,g:1.0,b:1.0,a:1.0}";
        assertJson("{hash:'hash1',version:'3.8.99',x:1.0,y:2.0,width:30.0,height:40.0}", skel.get("header"));
        // root keeps parent_index -1 because it is nonzero, while child's parent 0 is dropped;
        // transform_mode 2 comes from the 2 before child's closing byte in HEAD.
        assertJson("[{name:'root',parent_index:-1,scale_x:1.0,scale_y:1.0},"
                + "{name:'child',x:5.0,y:6.0,scale_x:1.0,scale_y:1.0,transform_mode:2}]", skel.get("bones"));
        // s0's color 0xff0000ff splits into r=255, g=0, b=0, a=255, so only r and a survive as
        // 1.0.
        assertJson("[{name:'s0',color:{r:1.0,a:1.0},attachment:'img'},"
                + "{name:'s1',bone_index:1,color:" + white + ",attachment:'mesh'}]", skel.get("slots"));
        // The mesh's type byte 2 gives attachment_type 2; the region's type 0 and slot index 0 are
        // omitted.
        assertJson("{attachments:[{name:'img',path:'img',color:" + white + ",rotation:15.0,x:3.0,y:4.0,"
                + "scale_x:1.0,scale_y:1.0,width:20.0,height:10.0},"
                + "{slot_index:1,name:'mesh',attachment_type:2,path:'mesh',color:" + white + ","
                + "uv:[0.0,0.0,1.0,0.0,0.0,1.0],vertex_index:[0,1,2],vertices:[0.0,0.0,8.0,0.0,0.0,8.0]}]}", skel.get("skin"));
        // Timeline types seen here: rotate 0 (omitted), translate 1, scale 2, shear 3, attachment
        // 4, color 5, deform 6, draw order 8. The draw-order frame at 0.5 has one offset that
        // moves slot 0 by 1, giving the order [1,0].
        assertJson("[{name:'walk',timelines:["
                + "{timeline_type:4,slot_index:1,key_frames:[{attachment_name:'mesh'},{time:1.0}]},"
                + "{timeline_type:5,slot_index:1,key_frames:[{color:{r:1.0,a:1.0}},{time:1.0,color:{g:1.0,a:1.0}}]},"
                + "{bone_index:1,key_frames:[{rotation:10.0},{time:1.0,rotation:20.0}]},"
                + "{timeline_type:1,bone_index:1,key_frames:[{x:1.0,y:2.0},{time:1.0,x:3.0,y:4.0}]},"
                + "{timeline_type:2,bone_index:1,key_frames:[{x:2.0,y:2.0}]},{timeline_type:3,bone_index:1,key_frames:[{x:5.0}]},{},"
                + "{timeline_type:6,slot_index:1,key_frames:[{vertexes:[0.0,0.0,8.0,0.0,0.0,8.0]},"
                + "{time:1.0,vertexes:[1.0,1.0,8.0,0.0,0.0,8.0]}]},"
                + "{timeline_type:8,key_frames:[{time:0.5,draw_order:[1,0]}]}]}]", skel.get("animations"));
    }

    @Test
    public void refusesWrongArgumentCount() {
        // With no argument, Main stops before reading anything.
        assertEquals("must input xxx.skel", assertThrows(RuntimeException.class, () -> Main.main(new String[0])).getMessage());
    }

    /**
     * An event timeline and a bounding-box attachment (type byte 1) both fail with
     * IllegalArgumentException rather than producing partial output.
     */
    @Test
    public void refusesUnknownKinds() {
        // empty default skin, one event, an animation with only an event timeline
        assertEquals("unknown timeline type", assertThrows(IllegalArgumentException.class, () -> convert("event", HEAD,
                0, 0, 1, 1, 0, 0f, 0, 0, 1, "e", 0, 0, 0, 0, 0, 0, 0, 1, 0f, 0, 0, 0f, (byte) 0)).getMessage());
        // a bounding box on s0, no animation
        assertEquals("unknown attachment type", assertThrows(IllegalArgumentException.class, () -> convert("box", HEAD,
                1, 0, 1, 1, 0, (byte) 1, 1, (byte) 0, 0f, 0f, 0, 0, 0)).getMessage());
    }

    private static void assertJson(String expected, Object actual) {
        // Both sides come from fastjson parsing, so numbers such as 1.0 get the same type on each
        // side and equals compares them by value.
        assertEquals(JSON.parse(expected), actual);
    }

    private static JSONObject convert(String name, Object... parts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        write(new DataOutputStream(bytes), parts);
        // Files.write does not create directories, so target must already exist.
        Files.write(Paths.get("target", name + ".skel"), bytes.toByteArray());
        Main.main(new String[]{"target/" + name + ".skel"});
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get("target", name + ".json"))));
    }

    // Integer: a count or index (all below 128, so one byte), Long: a 4-byte int, String: length + 1 then bytes
    private static void write(DataOutputStream out, Object... parts) throws IOException {
        // Long values go out as their low 32 bits, so -1L becomes 0xffffffff. Integers and Bytes
        // both write a single byte.
        for (Object part : parts) {
            if (part instanceof Object[] nested) write(out, nested);
            else if (part instanceof Integer n) out.writeByte(n);
            else if (part instanceof Long n) out.writeInt(n.intValue());
            else if (part instanceof Float f) out.writeFloat(f);
            else if (part instanceof Short s) out.writeShort(s);
            else if (part instanceof Byte b) out.writeByte(b);
            else if (part instanceof String s) {
                // The length prefix is one varint byte, so it works only for strings shorter than
                // 127 characters; writeBytes keeps the low byte of each char.
                out.writeByte(s.length() + 1);
                out.writeBytes(s);
            }
        }
    }
}
