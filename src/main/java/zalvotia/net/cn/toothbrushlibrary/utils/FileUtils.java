package zalvotia.net.cn.toothbrushlibrary.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Creates the file and its missing parent folders; an existing file is kept. Null when it can't be made.
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        if (!file.exists() && !file.createNewFile()) {
            return null;
        }
        return file;
    }
}
