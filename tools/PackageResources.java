/*
 * Produces a resource package and matching R sources from the app's resources and the library
 * archives, then renumbers resource types 1 and 2 in both. main extracts each archive with unzip
 * and builds one aapt command line. Once aapt succeeds, main rewrites each generated R.java as
 * text and hands the package to swapTypesInPackage. That method sends the table entry to swapTable
 * and compiled XML to swapXml, and both end in swapValue and swapId for each stored id. Every
 * binary edit overwrites bytes in place on a fixed-length little-endian buffer, so no chunk size
 * or offset ever shifts.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build step, run by Maven with the JDK's single-file launcher before the sources compile
 * (arguments: the target folder, the framework-res.apk to link against, the resource package to write).
 * It unzips the AARs that Maven copied to target/aars and unpacks their classes into target/classes, runs Debian's
 * aapt over the app's resources and every AAR's, which writes the resource package and the libraries' R classes,
 * then swaps resource types 1 and 2 in both. R.java has anim as type 1, but aapt v1 insists that type 1 is attr,
 * so res/values/public.xml pins anim as type 2 and the swap gives each resource the id that R.java names.
 */
public class PackageResources {
    /**
     * Only the first package attribute found in a library manifest is taken.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Matches only the prefix of an id, so 0x7f010003 is rewritten as 0x7f020003 and its entry
     * index is kept.
     */
    private static final Pattern TYPE_ONE_OR_TWO = Pattern.compile("0x7f0([12])");

    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]);
        Path apk = Path.of(args[2]);
        Path generated = target.resolve("generated-sources/r");
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "--non-constant-id", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        // The sorted set drops duplicate packages. pollFirst later takes the alphabetically first
        // one as the custom package, and the rest are joined with colons for --extra-packages.
        TreeSet<String> packages = new TreeSet<>();
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(target.resolve("aars"), "*.aar")) {
            for (Path aar : aars) {
                // Each archive is extracted beside itself, so target/aars/foo.aar goes to
                // target/aars/foo.
                Path dir = Path.of(aar.toString().replaceAll("\\.aar$", ""));
                try (InputStream in = Files.newInputStream(aar)) {
                    unzip(in, dir);
                }
                try (Stream<Path> jars = Files.walk(dir)) {
                    // Any jar at any depth is merged into target/classes, and a later file with
                    // the same name overwrites an earlier one.
                    for (Path jar : (Iterable<Path>) jars.filter(p -> p.toString().endsWith(".jar"))::iterator) {
                        try (InputStream in = Files.newInputStream(jar)) {
                            unzip(in, target.resolve("classes"));
                        }
                    }
                }
                if (Files.isDirectory(dir.resolve("res"))) {
                    command.addAll(List.of("-S", dir.resolve("res").toString()));
                }
                Matcher manifest = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (manifest.find()) {
                    packages.add(manifest.group(1));
                }
            }
        }
        Files.createDirectories(generated);
        // At least one library package must have been found: pollFirst returns null on an empty
        // set, and List.of rejects null.
        command.addAll(List.of("-A", "src/main/assets", "-I", args[1], "-m", "-J", generated.toString(),
                "--custom-package", packages.pollFirst(), "--extra-packages", String.join(":", packages),
                "-F", apk.toString()));
        // A nonzero exit stops the build before any R.java or package byte is rewritten.
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IOException("aapt failed");
        }

        try (Stream<Path> sources = Files.walk(generated)) {
            for (Path r : (Iterable<Path>) sources.filter(p -> p.toString().endsWith("R.java"))::iterator) {
                // The replacement runs in a single pass, so an id moved from type 1 to type 2 is
                // not moved back.
                Files.writeString(r, TYPE_ONE_OR_TWO.matcher(Files.readString(r))
                        .replaceAll(m -> m.group(1).equals("1") ? "0x7f02" : "0x7f01"));
            }
        }
        swapTypesInPackage(apk);
    }

    private static void unzip(InputStream in, Path dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        // getNextEntry positions the stream so that readAllBytes returns only the current entry's
        // bytes.
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            Path file = dir.resolve(entry.getName());
            if (entry.isDirectory()) {
                continue;
            }
            // Parent folders are created for each file because an archive need not list its
            // directory entries.
            Files.createDirectories(file.getParent());
            Files.write(file, zip.readAllBytes());
        }
    }

    /** Rewrites the package: the resource table and every compiled XML file get types 1 and 2 swapped. */
    private static void swapTypesInPackage(Path apk) throws IOException {
        Path swapped = Path.of(apk + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(swapped))) {
            for (ZipEntry entry : Collections.list(in.entries())) {
                // The buffer wraps the entry's own array, so the in-place edits below change the
                // bytes that are written out.
                ByteBuffer data = ByteBuffer.wrap(in.getInputStream(entry).readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
                if (entry.getName().equals("resources.arsc")) {
                    swapTable(data);
                } else if (entry.getName().endsWith(".xml") && data.limit() > 8 && data.getShort(0) == 0x0003) {
                    swapXml(data);
                }
                ZipEntry copy = new ZipEntry(entry.getName());
                copy.setMethod(entry.getMethod());
                // A STORED entry needs its size and CRC set before putNextEntry. ZipOutputStream
                // computes them itself for deflated entries.
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data.array());
                    copy.setSize(data.limit());
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data.array());
                out.closeEntry();
            }
        }
        // The original package is replaced only after the complete copy has been closed.
        Files.move(swapped, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    private static void swapTable(ByteBuffer b) {
        // Chunks start after the table header, whose size is read at offset 2, and each step adds
        // the chunk's total size from offset 4.
        for (int pkg = b.getShort(2); pkg < b.limit(); pkg += b.getInt(pkg + 4)) {
            if (b.getShort(pkg) != 0x0200) {
                continue;
            }
            // The type names are in id order: the first two strings trade places.
            int typeStrings = pkg + b.getInt(pkg + 268);
            // The string offset array begins after the pool's header, and its first two slots name
            // types 1 and 2.
            int offsets = typeStrings + b.getShort(typeStrings + 2);
            int first = b.getInt(offsets);
            b.putInt(offsets, b.getInt(offsets + 4));
            b.putInt(offsets + 4, first);
            int end = pkg + b.getInt(pkg + 4);
            for (int chunk = pkg + b.getShort(pkg + 2); chunk < end; chunk += b.getInt(chunk + 4)) {
                int kind = b.getShort(chunk);
                // Type (0x0201) and type spec (0x0202) chunks keep the type id at byte 8. It is
                // mapped 1 to 2 and 2 to 1, and every other id stays as it is.
                if (kind == 0x0201 || kind == 0x0202) {
                    int id = b.get(chunk + 8);
                    b.put(chunk + 8, (byte) (id == 1 ? 2 : id == 2 ? 1 : id));
                }
                if (kind == 0x0201) {
                    swapEntries(b, chunk);
                }
            }
        }
    }

    private static void swapEntries(ByteBuffer b, int chunk) {
        int offsets = chunk + b.getShort(chunk + 2);
        // The entry offsets follow the chunk header, the entry count is at offset 12, and the
        // entry data start at the offset stored at 16.
        int entries = chunk + b.getInt(chunk + 16);
        for (int i = 0; i < b.getInt(chunk + 12); i++) {
            int offset = b.getInt(offsets + 4 * i);
            // An offset of -1 marks an entry with no value in this configuration.
            if (offset == -1) {
                continue;
            }
            int entry = entries + offset;
            int size = b.getShort(entry) & 0xffff;
            // When flag bit 1 is clear, the entry is simple and its one value follows the entry
            // header.
            if ((b.getShort(entry + 2) & 1) == 0) {
                swapValue(b, entry + size);
                continue;
            }
            // A complex entry has its parent id at offset 8 and its map count at 12. Each 12-byte
            // map item holds an attribute id followed by a value.
            swapId(b, entry + 8);
            for (int k = 0, map = entry + size; k < b.getInt(entry + 12); k++, map += 12) {
                swapId(b, map);
                swapValue(b, map + 4);
            }
        }
    }

    private static void swapXml(ByteBuffer b) {
        for (int chunk = b.getShort(2); chunk < b.limit(); chunk += b.getInt(chunk + 4)) {
            int kind = b.getShort(chunk);
            int body = chunk + b.getShort(chunk + 2);
            // 0x0180 is the resource map, which holds one attribute id every 4 bytes up to the
            // chunk's end.
            if (kind == 0x0180) {
                for (int i = body; i < chunk + b.getInt(chunk + 4); i += 4) {
                    swapId(b, i);
                }
            } else if (kind == 0x0102) {
                // In a start element, the attribute start, size and count are read at body offsets
                // 8, 10 and 12. Each attribute's typed value lies 12 bytes in.
                for (int k = 0; k < b.getShort(body + 12); k++) {
                    swapValue(b, body + b.getShort(body + 8) + k * b.getShort(body + 10) + 12);
                }
            } else if (kind == 0x0104) {
                // A CDATA chunk (0x0104) holds its typed value 4 bytes into its body.
                swapValue(b, body + 4);
            }
        }
    }

    /** A value that is a reference or an attribute (plain or dynamic) names a resource id. */
    private static void swapValue(ByteBuffer b, int value) {
        // The type byte is at offset 3 of the value and the data word at offset 4.
        int dataType = b.get(value + 3);
        if (dataType == 1 || dataType == 2 || dataType == 7 || dataType == 8) {
            swapId(b, value + 4);
        }
    }

    private static void swapId(ByteBuffer b, int at) {
        // Only the upper 16 bits are tested, so 0x7f010005 becomes 0x7f020005, while ids of any
        // other package keep their value.
        int type = b.getInt(at) & 0xffff0000;
        b.putInt(at, b.getInt(at) + (type == 0x7f010000 ? 0x10000 : type == 0x7f020000 ? -0x10000 : 0));
    }
}
