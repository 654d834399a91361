/*
 * Supplies the Spine runtime with attachment objects through the AttachmentLoader interface. Each
 * of the six factory methods ignores the skin and any path, and returns a new attachment of the
 * requested kind that holds only its name, so every other field keeps its constructor default.
 */
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.ClippingAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.PathAttachment;
import com.esotericsoftware.spine.attachments.PointAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

// creates attachments without an atlas: the converter reads the .skel alone, so no region is set
public class AtlasAttachmentLoader implements AttachmentLoader {
    /**
     * Region and mesh loaders also receive a path, but it is not stored here; the name is the only
     * argument used.
     */
    public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
        return new RegionAttachment(name);
    }

    public MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
        return new MeshAttachment(name);
    }

    public BoundingBoxAttachment newBoundingBoxAttachment(Skin skin, String name) {
        return new BoundingBoxAttachment(name);
    }

    public ClippingAttachment newClippingAttachment(Skin skin, String name) {
        return new ClippingAttachment(name);
    }

    public PathAttachment newPathAttachment(Skin skin, String name) {
        return new PathAttachment(name);
    }

    public PointAttachment newPointAttachment(Skin skin, String name) {
        return new PointAttachment(name);
    }
}
