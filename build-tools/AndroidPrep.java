/*
 * Prepares an Android app's resources and library classes for a Maven build, in a fixed order.
 * main parses key=value options into opt and unpacks the listed AARs, each unpack returning a Lib
 * record. It then compares a fingerprint of every input with the last run and stops early if
 * nothing changed. Otherwise fixResources copies and rewrites each library's res tree, one aapt
 * process builds R.java and the resource package, and stub R classes are generated from the app's
 * R. The fingerprint file is written last, so it only exists after a run that succeeded.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android build step for a Maven build without the Android SDK (run by exec-maven-plugin in
 * generate-sources as: java build-tools/AndroidPrep.java key=value ...).
 *
 * 1. Unpacks every AAR listed in aarsMain (classpath-style list written by dependency:build-classpath)
 *    to target/aar/NAME and extracts its classes.jar and libs/*.jar into target/classes; the AARs in
 *    aarsTest but not in aarsMain go to target/test-classes.
 * 2. Copies each AAR's res/ to target/aar-res/NAME, rewritten so that aapt v1 accepts it
 *    (aapt2-only syntax: macro, id tag, format on android: attrs, fraction dimens, forward @id refs).
 * 3. Runs aapt: R.java for the app package (-J), the binary resource table + compiled XML (-F).
 * 4. Writes R classes for each library package (subclasses of the app's R classes, so the library
 *    bytecode finds androidx.appcompat.R$attr.x etc. with the app's ids), or full copies (libR=full).
 * 5. Writes com/android/tools/test_config.properties into test-classes for Robolectric.
 */
public class AndroidPrep {
  /**
   * Shared by main and req. LinkedHashMap keeps argument order, so opt.toString() in the
   * fingerprint is the same for the same command line; a repeated key keeps its last value.
   */
  static final Map<String, String> opt = new LinkedHashMap<>();

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      // An argument without '=' gives i = -1, and substring(0, -1) throws
      // StringIndexOutOfBoundsException.
      int i = a.indexOf('=');
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    Path base = Path.of(req("basedir")).toAbsolutePath();
    Path target = Path.of(req("target")).toAbsolutePath();
    String appPackage = req("package");
    Path framework = Path.of(req("framework"));
    String aapt = opt.getOrDefault("aapt", "aapt");
    int maxApi = Integer.parseInt(opt.getOrDefault("maxApi", "34"));
    Set<String> dropAttrs = new HashSet<>(split(opt.getOrDefault("dropAttrs", ""), ","));
    Path manifest = base.resolve(opt.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
    Path res = base.resolve(opt.getOrDefault("res", "src/main/res"));
    Path assets = base.resolve(opt.getOrDefault("assets", "src/main/assets"));
    Path genDir = target.resolve(opt.getOrDefault("rDir", "generated-sources/r"));
    Path apk = target.resolve("android/resources.ap_");

    List<Path> mainAars = readList(Path.of(req("aarsMain")));
    List<Path> testAars = new ArrayList<>(readList(Path.of(req("aarsTest"))));
    // Leaves only test-only AARs: main [a, b] and test [a, b, c] give [c].
    testAars.removeAll(mainAars);

    List<Lib> libs = new ArrayList<>();
    // Only main AARs yield Lib records, so test-only AARs get classes but never reach aapt or the
    // R generation.
    for (Path aar : mainAars) libs.add(unpack(aar, target.resolve("aar"), target.resolve("classes")));
    // Unpacking runs before the up-to-date check, so classes stay extracted even when aapt is
    // skipped.
    for (Path aar : testAars) unpack(aar, target.resolve("aar"), target.resolve("test-classes"));

    // up to date? (same options, AARs, manifest, res and assets files as last time)
    Path appR = genDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
    Path fingerprintFile = target.resolve("android/inputs.txt");
    // Paths, sizes and modification times of every input file; any edit, added file or option
    // change forces a full rerun.
    StringBuilder fp = new StringBuilder(opt.toString()).append('\n');
    for (Path f : List.of(manifest, res, assets)) fingerprint(f, fp);
    for (Path aar : mainAars) fingerprint(aar, fp);
    if (Files.exists(apk) && Files.exists(appR) && Files.exists(fingerprintFile)
        && Files.readString(fingerprintFile).equals(fp.toString())) {
      // Written even when up to date, since target/test-classes may have been cleaned on its own.
      writeTestConfig(target, manifest, apk, appPackage);
      System.out.println("AndroidPrep: resources up to date");
      return;
    }
    // Removed before the work starts, so a run that fails midway forces the next run to redo
    // everything.
    Files.deleteIfExists(fingerprintFile);

    // library resources, rewritten for aapt v1
    Path fixedRoot = target.resolve("aar-res");
    deleteTree(fixedRoot);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework.toString(), "-S", res.toString()));
    List<String> libPackages = new ArrayList<>();
    for (Lib lib : libs) {
      // Keeps each library package once, in AAR order, and skips the app's own package and AARs
      // whose manifest had no package.
      if (lib.pkg != null && !lib.pkg.equals(appPackage) && !libPackages.contains(lib.pkg)) libPackages.add(lib.pkg);
      Path libRes = lib.dir.resolve("res");
      if (!Files.isDirectory(libRes) || isEmptyDir(libRes)) continue;
      Path fixed = fixedRoot.resolve(lib.name);
      fixResources(libRes, fixed, maxApi, dropAttrs);
      cmd.add("-S");
      cmd.add(fixed.toString());
    }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    boolean fullR = "full".equals(opt.getOrDefault("libR", "stubs"));
    // In full mode aapt itself writes a complete R for each library package, joined with ':'.
    if (fullR && !libPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", libPackages)); }
    // Wiping genDir clears library R files left over from a run in the other libR mode.
    deleteTree(genDir);
    Files.createDirectories(genDir);
    Files.createDirectories(apk.getParent());
    cmd.addAll(List.of("-J", genDir.toString(), "-F", apk.toString()));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) {
      System.err.println("aapt failed: " + String.join(" ", cmd));
      // A non-zero exit fails the calling Maven goal.
      System.exit(1);
    }

    // R of the library packages
    String r = Files.readString(appR);
    if (!fullR) {
      List<String> inner = new ArrayList<>();
      Matcher m = Pattern.compile("public static final class (\\w+) \\{").matcher(r);
      while (m.find()) inner.add(m.group(1));
      // The app's inner R classes must not be final, or the library stubs below could not extend
      // them.
      Files.writeString(appR, r.replace("public static final class ", "public static class "));
      for (String lp : libPackages) {
        StringBuilder sb = new StringBuilder("package " + lp + ";\n\n/** Generated by AndroidPrep: ids of " + appPackage + ".R */\npublic final class R {\n  private R() {}\n");
        // For lp androidx.appcompat, app com.x and c attr this writes "public static final class
        // attr extends com.x.R.attr {}".
        for (String c : inner) sb.append("  public static final class ").append(c).append(" extends ").append(appPackage).append(".R.").append(c).append(" {}\n");
        sb.append("}\n");
        Path f = genDir.resolve(lp.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
      }
    }

    writeTestConfig(target, manifest, apk, appPackage);
    Files.writeString(fingerprintFile, fp.toString());
    System.out.printf("AndroidPrep: %d AARs (%d test-only), %d library R packages, %s, %d ms%n",
        mainAars.size(), testAars.size(), libPackages.size(), apk, System.currentTimeMillis() - t0);
  }

  /** Robolectric: where the manifest and the binary resources are (read from the test class path). */
  static void writeTestConfig(Path target, Path manifest, Path apk, String appPackage) throws IOException {
    Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
        + "android_resource_apk=" + apk + "\n"
        + "android_custom_package=" + appPackage + "\n");
  }

  /**
   * Appends one line per regular file, in sorted path order, so the text is stable between runs; a
   * missing path adds nothing.
   */
  static void fingerprint(Path p, StringBuilder sb) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
        sb.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append('\n');
    }
  }

  record Lib(String name, Path dir, String pkg) {}

  static Lib unpack(Path aar, Path aarRoot, Path classesDir) throws IOException {
    String name = aar.getFileName().toString().replaceFirst("\\.aar$", ""); // artifactId-version
    Path dir = aarRoot.resolve(name);
    Path stamp = dir.resolve(".unpacked");
    Path classesStamp = classesDir.resolve(".aar-" + name);
    // Identity of the AAR: its path plus its modification time, so a replaced file at the same
    // path is unpacked again.
    String id = aar.toString() + " " + Files.getLastModifiedTime(aar).toMillis();
    // Both stamps must match: the one in the unpack directory, and one in classesDir, so cleaning
    // target/classes alone also forces extraction.
    if (!(Files.exists(stamp) && Files.readString(stamp).equals(id) && Files.exists(classesStamp))) {
      deleteTree(dir);
      // unzip closes the stream through its ZipInputStream.
      unzip(Files.newInputStream(aar), dir, e -> true);
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs")))
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add); }
      for (Path jar : jars)
        unzip(Files.newInputStream(jar), classesDir, e -> !e.equals("META-INF/MANIFEST.MF") && !e.startsWith("META-INF/versions/9/module-info"));
      Files.writeString(stamp, id);
      Files.createDirectories(classesDir);
      Files.writeString(classesStamp, id);
    }
    String pkg = null;
    Path mf = dir.resolve("AndroidManifest.xml");
    if (Files.exists(mf)) {
      // First package attribute in the manifest; pkg stays null when there is none.
      Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
      if (m.find()) pkg = m.group(1);
    }
    return new Lib(name, dir, pkg);
  }

  /**
   * Non-greedy with DOTALL, so each macro body ends at its own closing tag even across lines.
   */
  static final Pattern MACRO_DEF = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  /**
   * Matches a trailing API qualifier such as -v31 in the directory name.
   */
  static final Pattern API = Pattern.compile("-v(\\d+)$");

  static void fixResources(Path src, Path dst, int maxApi, Set<String> dropAttrs) throws IOException {
    Map<String, String> macros = new HashMap<>();
    List<Path> files;
    try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    // First pass collects macros from all values files, so a reference resolves whatever file
    // order it appears in.
    for (Path f : files)
      if (isValues(f) && f.toString().endsWith(".xml")) {
        Matcher m = MACRO_DEF.matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    for (Path f : files) {
      String qualifiers = f.getParent().getFileName().toString();
      Matcher api = API.matcher(qualifiers);
      // With maxApi 34, values-v35 and drawable-v35 are skipped, while values-v31 is kept.
      if (api.find() && Integer.parseInt(api.group(1)) > maxApi) continue; // framework too old for these
      // Keeps the source's relative layout under dst.
      Path out = dst.resolve(src.relativize(f).toString());
      Files.createDirectories(out.getParent());
      if (!f.toString().endsWith(".xml")) { Files.copy(f, out); continue; }
      String t = Files.readString(f);
      if (isValues(f)) {
        t = MACRO_DEF.matcher(t).replaceAll("");
        t = t.replaceAll("<macro\\b[^>]*/>", "");
        t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Only matches when format comes before name.
        t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
        // "50%p" becomes a fraction item; a bare number such as 1.5 also matches and is turned
        // into a fraction.
        t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\">\\s*(-?[0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        // Removes reference-only declarations of these names anywhere in the file, including
        // inside styleables.
        for (String a : dropAttrs) t = t.replaceAll("<attr\\s+name=\"" + Pattern.quote(a) + "\"\\s*/>", "");
        t = dedupeStyleableAttrs(t);
      } else if (qualifiers.startsWith("layout")) {
        // In layout directories every quoted @id/ reference becomes @+id/, so an id used before
        // its declaration is created.
        t = t.replace("\"@id/", "\"@+id/");
      }
      // Up to five passes resolve macros that refer to other macros; unknown names are left
      // unchanged, which ends the loop after five passes.
      for (int i = 0; i < 5 && t.contains("@macro/"); i++)
        t = MACRO_REF.matcher(t).replaceAll(mr -> Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group())));
      Files.writeString(out, t);
    }
  }

  static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\b.*?</declare-styleable>", Pattern.DOTALL);
  static final Pattern ATTR_REF = Pattern.compile("^\\s*<attr\\s+name=\"([^\"]+)\"\\s*/>\\s*$");

  /**
   * Inside each declare-styleable, a line holding only a bare <attr name=".."/> is dropped if that
   * name already appeared; lines with formats or children are always kept.
   */
  static String dedupeStyleableAttrs(String t) {
    return STYLEABLE.matcher(t).replaceAll(m -> {
      Set<String> seen = new HashSet<>();
      StringBuilder sb = new StringBuilder();
      // The -1 limit keeps trailing empty pieces; the extra '\n' added after the last line is cut
      // off before the block is returned.
      for (String line : m.group().split("\n", -1)) {
        Matcher a = ATTR_REF.matcher(line);
        if (a.matches() && !seen.add(a.group(1))) continue;
        sb.append(line).append('\n');
      }
      return Matcher.quoteReplacement(sb.substring(0, sb.length() - 1));
    });
  }

  /**
   * True for any file whose parent directory name starts with "values", including qualified ones
   * like values-night.
   */
  static boolean isValues(Path f) { return f.getParent().getFileName().toString().startsWith("values"); }

  interface EntryFilter { boolean accept(String name); }

  static void unzip(InputStream in, Path dest, EntryFilter filter) throws IOException {
    try (ZipInputStream z = new ZipInputStream(in)) {
      ZipEntry e;
      while ((e = z.getNextEntry()) != null) {
        if (!filter.accept(e.getName())) continue;
        // The normalized path must stay under dest, so an entry like ../x throws instead of
        // writing outside.
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        // REPLACE_EXISTING lets a later jar overwrite a class file of the same name.
        Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /**
   * A missing list file gives an empty list; entries are separated by the platform path separator.
   */
  static List<Path> readList(Path f) throws IOException {
    if (!Files.exists(f)) return List.of();
    return split(Files.readString(f).trim(), java.io.File.pathSeparator).stream().map(Path::of).collect(Collectors.toList());
  }

  static List<String> split(String s, String sep) {
    // Trims each piece and drops empty ones: "a,,b " gives [a, b].
    return s.isEmpty() ? List.of() : Arrays.stream(s.split(Pattern.quote(sep))).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
  }

  static boolean isEmptyDir(Path d) throws IOException { try (Stream<Path> s = Files.list(d)) { return s.findAny().isEmpty(); } }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      // Reverse order deletes children before their parent directories.
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  static String req(String k) {
    String v = opt.get(k);
    // Every required option is read through here, so a missing one stops the run with its key
    // named.
    if (v == null) throw new IllegalArgumentException("missing " + k + "=...");
    return v;
  }
}
