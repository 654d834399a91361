/*
 * Converts a Spine binary skeleton file into a JSON file of the same name. main loads the file
 * with the Spine runtime. The parse methods then copy the header, bones, slots, the default skin's
 * attachments and the animations into the plain model classes. Each list keeps the runtime's
 * order, so the stored indices point into the exported arrays. Enum-valued fields become ordinals,
 * either of the runtime's enums or of the local TimelineType copy, and fastjson writes the
 * finished Skel tree to disk, replacing any existing output file.
 */
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.SlotData;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.AttachmentType;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import model.Animation0;
import model.Attachment0;
import model.Bone;
import model.Header;
import model.KeyFrame;
import model.Skel;
import model.Skin0;
import model.Slot;
import model.Timeline0;

public class Main {
    // the runtime's Animation.TimelineType is private; same order, so each number matches Spine's
    private enum TimelineType {
        rotate, translate, scale, shear, attachment, color, deform, event, drawOrder
    }

    public static void main(String[] args) throws IOException {
        // Exactly one argument is accepted: a path relative to the working directory.
        if (args.length != 1 ) {
            throw new RuntimeException("must input xxx.skel");
        } else {
            String inputPath = System.getProperty("user.dir") + "/" + args[0];
            // The output name replaces everything after the last dot with .json, so hero.skel
            // becomes hero.json. If the file has no extension, the last dot may sit in a directory
            // name instead, and a path with no dot at all makes substring(0, -1) throw.
            int idx = inputPath.lastIndexOf(".");
            String outputPath = inputPath.substring(0, idx) + ".json";

            System.out.println(inputPath);
            System.out.println(outputPath);

            // read skeleton data
            SkeletonBinary binary = new SkeletonBinary(new AtlasAttachmentLoader());
            SkeletonData data = binary.readSkeletonData(new FileHandle(inputPath));
            // Each section is filled from the same SkeletonData, and none relies on another having
            // run first.
            Skel skel = new Skel();
            skel.header = parseHeader(data);
            skel.bones = parseBones(data);
            skel.slots = parseSlots(data);
            skel.skin = parseSkin(data);
            skel.animations = parseAnimations(data);

            // NotWriteDefaultValue drops fields equal to their type's default. For example, a bone
            // at x 0 gets no x key, so a reader must treat missing numbers as zero.
            byte[] bytes = JSON.toJSONBytes(skel, SerializerFeature.PrettyFormat, SerializerFeature.NotWriteDefaultValue);
            Files.write(Paths.get(outputPath), bytes);
        }

    }

    /**
     * Animations keep the runtime's order, and each one is converted whole by parseAnimation.
     */
    private static Animation0[] parseAnimations(SkeletonData data) {
        Animation[] items = data.getAnimations().toArray(Animation.class);
        Animation0[] res = new Animation0[items.length];
        for (int i = 0; i < items.length; i++) {
            res[i] = parseAnimation(items[i]);
        }

        return res;
    }

    private static Animation0 parseAnimation(Animation item) {
        Animation0 res = new Animation0();
        res.name = item.getName();

        Animation.Timeline[] items = item.getTimelines().toArray(Animation.Timeline.class);
        res.timelines = new Timeline0[items.length];
        for (int i = 0; i < items.length; i++) {
            res.timelines[i] = parseTimeline(items[i]);
        }

        return res;
    }

    /**
     * Flattens one runtime timeline into a Timeline0 whose key frames hold the time plus the
     * values its type needs. Rotate, translate and color timelines pack ENTRIES floats per key, so
     * key i reads from index i*ENTRIES. Attachment, deform and draw-order timelines hold one time
     * per key, with the values in a parallel array, so their key count equals frames.length.
     */
    private static Timeline0 parseTimeline(Animation.Timeline item) {
        Timeline0 res = new Timeline0();
        if (item instanceof  Animation.AttachmentTimeline attachment) {
            res.timeline_type = TimelineType.attachment.ordinal();
            res.slot_index = attachment.getSlotIndex();

            float[] frames = attachment.getFrames();
            String[] attachments = attachment.getAttachmentNames();
            res.key_frames = new KeyFrame[frames.length];
            for (int i = 0; i < res.key_frames.length; i++) {
                KeyFrame frame = new KeyFrame();
                frame.time = frames[i];
                frame.attachment_name = attachments[i];
                res.key_frames[i] = frame;
            }

        } else if (item instanceof  Animation.RotateTimeline rotate) {
            res.timeline_type = TimelineType.rotate.ordinal();
            res.bone_index = rotate.getBoneIndex();

            float[] frames = rotate.getFrames();
            // If ENTRIES is 2, frames {0, 30, 0.5, 90} give two keys: time 0 with rotation 30, and
            // time 0.5 with rotation 90.
            res.key_frames = new KeyFrame[frames.length / Animation.RotateTimeline.ENTRIES];
            for (int i = 0; i < res.key_frames.length; i++) {
                KeyFrame frame = new KeyFrame();
                frame.time = frames[i * Animation.RotateTimeline.ENTRIES];
                frame.rotation = frames[i * Animation.RotateTimeline.ENTRIES + 1];
                res.key_frames[i] = frame;
            }
        } else if (item instanceof  Animation.TranslateTimeline translate) {
            // scale and shear timelines extend the translate one: same frames, their own type
            res.timeline_type = (item instanceof Animation.ScaleTimeline ? TimelineType.scale
                    : item instanceof Animation.ShearTimeline ? TimelineType.shear : TimelineType.translate).ordinal();
            res.bone_index = translate.getBoneIndex();

            float[] frames = translate.getFrames();
            res.key_frames = new KeyFrame[frames.length / Animation.TranslateTimeline.ENTRIES];
            for (int i = 0; i < res.key_frames.length; i++) {
                KeyFrame frame = new KeyFrame();
                frame.time = frames[i * Animation.TranslateTimeline.ENTRIES];
                // For scale and shear timelines, x and y hold the scale or shear amounts, not a
                // position.
                frame.x = frames[i * Animation.TranslateTimeline.ENTRIES + 1];
                frame.y = frames[i * Animation.TranslateTimeline.ENTRIES + 2];
                res.key_frames[i] = frame;
            }
        } else if (item instanceof Animation.IkConstraintTimeline || item instanceof Animation.TransformConstraintTimeline) {
            // constraint timelines are left empty
        } else if (item instanceof  Animation.DeformTimeline deform ) {
            res.timeline_type = TimelineType.deform.ordinal();
            res.slot_index = deform.getSlotIndex();

            float[] frames = deform.getFrames();
            // The vertex arrays are indexed by key, one offset array per frame, in step with
            // frames.
            float[][] vertices = deform.getVertices();
            res.key_frames = new KeyFrame[frames.length];
            for (int i = 0; i < res.key_frames.length; i++) {
                KeyFrame frame = new KeyFrame();
                frame.time = frames[i];
                frame.vertexes = vertices[i];
                res.key_frames[i] = frame;
            }
        } else if (item instanceof  Animation.DrawOrderTimeline drawOrder) {
            // Draw order applies to the whole skeleton, so neither slot_index nor bone_index is
            // set.
            res.timeline_type = TimelineType.drawOrder.ordinal();

            float[] frames = drawOrder.getFrames();
            int[][] drawOrders= drawOrder.getDrawOrders();
            res.key_frames = new KeyFrame[frames.length];
            for (int i = 0; i < res.key_frames.length; i++) {
                KeyFrame frame = new KeyFrame();
                frame.time = frames[i];
                frame.draw_order = drawOrders[i];
                res.key_frames[i] = frame;
            }
        } else if (item instanceof  Animation.ColorTimeline color) {
            res.timeline_type = TimelineType.color.ordinal();
            res.slot_index = color.getSlotIndex();

            float[] frames = color.getFrames();
            // Each key packs the time, then r, g, b and a, so key i's red sits at i*ENTRIES + 1.
            res.key_frames = new KeyFrame[frames.length / Animation.ColorTimeline.ENTRIES];
            for (int i = 0; i < res.key_frames.length; i++) {
                KeyFrame frame = new KeyFrame();
                frame.time = frames[i * Animation.ColorTimeline.ENTRIES];
                frame.color = new Color(frames[i * Animation.ColorTimeline.ENTRIES + 1], frames[i * Animation.ColorTimeline.ENTRIES + 2],
                        frames[i * Animation.ColorTimeline.ENTRIES + 3], frames[i * Animation.ColorTimeline.ENTRIES + 4]);
                res.key_frames[i] = frame;
            }
        } else {
            // Reached by event timelines and any other type not matched above; the whole
            // conversion stops.
            throw new IllegalArgumentException("unknown timeline type");
        }

        return res;
    }

    private static Skin0 parseSkin(SkeletonData data) {
        Skin0 skin = new Skin0();

        // Only the default skin is exported. Each entry carries its own slot index, so the
        // attachments for all slots end up in one flat array.
        Skin.SkinEntry[] items = data.getDefaultSkin().getAttachments().toArray(Skin.SkinEntry.class);
        skin.attachments = new Attachment0[items.length];
        for (int i = 0; i < items.length; i++) {
            skin.attachments[i] = parseAttachment(items[i]);
        }

        return skin;
    }

    private static Attachment0 parseAttachment(Skin.SkinEntry item) {
        Attachment0 res = new Attachment0();
        res.slot_index = item.getSlotIndex();
        res.name = item.getName();

        Attachment attachment = item.getAttachment();
        if (attachment instanceof  MeshAttachment mesh) {
            // Types are stored as ordinals of the runtime's AttachmentType enum.
            res.attachment_type = AttachmentType.mesh.ordinal();
            res.path = mesh.getPath();
            res.color = mesh.getColor();
            // The mesh fields take the runtime's region UVs, triangle indices, bones and vertex
            // array as they are.
            res.uv = mesh.getRegionUVs();
            res.vertex_index = mesh.getTriangles();
            res.bones = mesh.getBones();
            res.vertices = mesh.getVertices();
        } else  if (attachment instanceof  RegionAttachment region) {
            res.attachment_type = AttachmentType.region.ordinal();
            res.path = region.getPath();
            res.color = region.getColor();
            res.rotation = region.getRotation();
            res.x = region.getX();
            res.y = region.getY();
            res.scale_x = region.getScaleX();
            res.scale_y = region.getScaleY();
            res.width = region.getWidth();
            res.height = region.getHeight();
        } else {
            // Any attachment kind other than mesh or region stops the conversion here.
            throw new IllegalArgumentException("unknown attachment type");
        }

        return res;
    }

    private static Slot[] parseSlots(SkeletonData data) {
        SlotData[] items = data.getSlots().toArray(SlotData.class);
        Slot[] slots = new Slot[items.length];
        for (int i = 0; i < items.length; i++) {
            slots[i] = parseSlot(items[i]);
        }

        return slots;
    }

    private static Slot parseSlot(SlotData item) {
        Slot slot = new Slot();
        slot.name = item.getName();
        // Stored as the bone's index into the exported bones array, which parseBones fills in the
        // runtime's order.
        slot.bone_index = item.getBoneData().getIndex();
        slot.color = item.getColor();
        slot.attachment = item.getAttachmentName();

        return  slot;
    }

    private static Bone[] parseBones(SkeletonData data) {
        BoneData[] items = data.getBones().toArray(BoneData.class);
        Bone[] bones = new Bone[items.length];
        for (int i = 0; i < items.length; i++) {
            bones[i] = parseBone(items[i]);
        }

        return bones;
    }

    private static Bone parseBone(BoneData item) {
        Bone bone = new Bone();
        bone.name = item.getName();
        // -1 marks a bone with no parent; every other bone stores its parent's index.
        bone.parent_index = -1;
        if (item.getParent() != null) {
            bone.parent_index = item.getParent().getIndex();
        }
        bone.x = item.getX();
        bone.y = item.getY();
        bone.scale_x = item.getScaleX();
        bone.scale_y = item.getScaleY();
        bone.shear_x = item.getShearX();
        bone.shear_y = item.getShearY();
        // The transform mode is exported as the ordinal of the runtime's enum.
        bone.transform_mode = item.getTransformMode().ordinal();

        return bone;
    }

    private static Header parseHeader(SkeletonData data) {
        Header header = new Header();
        // Hash and version are copied as the strings the file holds.
        header.hash = data.getHash();
        header.version = data.getVersion();
        header.x = data.getX();
        header.y = data.getY();
        header.width = data.getWidth();
        header.height = data.getHeight();

        return header;
    }
}
