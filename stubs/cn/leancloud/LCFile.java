// Stand-in for LeanCloud's LCFile: the file is copied into the local cloud folder (files/) and
// recorded as a "_File" object; its url is a file: URL of the copy.
package cn.leancloud;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import io.reactivex.Observable;

public class LCFile {
    private final String name;
    private final File source;
    private LCACL acl;
    private String objectId;
    private String url;

    private LCFile(String name, File source) {
        this.name = name;
        this.source = source;
    }

    public static LCFile withFile(String name, File file) {
        return new LCFile(name, file);
    }

    public void setACL(LCACL acl) {
        this.acl = acl;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUrl() {
        return url;
    }

    public Observable<LCFile> saveInBackground() {
        return Observable.fromCallable(() -> {
            LCObject record = new LCObject("_File");
            record.setACL(acl);
            record.put("name", name);
            record.saveNow();
            File copy = new File(new File(LocalCloud.rootDir(), "files"), record.getObjectId() + "_" + name);
            copy.getParentFile().mkdirs();
            Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            record.put("path", copy.getAbsolutePath());
            record.put("url", copy.toURI().toString());
            record.saveNow();
            objectId = record.getObjectId();
            url = copy.toURI().toString();
            return this;
        });
    }
}
