// Runs in generate-sources through gmavenplus (bound variables: project, log).
// 0. Every src/main/sql/<name>.sql becomes the database assets/databases/<name> (sqlite3 CLI);
//    adac.sqlite is split into the numbered parts adac.sqlite.00, .01, ... that DatabaseHelper joins.
//    The assets folder packed by aapt is target/assets: src/main/assets plus these databases.
// 1. Every resolved dependency of type aar (transitive ones and test-scoped ones such as
//    androidx.test:monitor included) is unpacked to target/aar/<groupId>/<artifactId>; the
//    Maven artifact is then pointed at its classes.jar and marked "added to class path", so
//    kotlin-maven-plugin, maven-compiler-plugin and surefire all see the AAR classes.
// 2. aapt compiles src/main/res + the res/ of every compile-scope AAR into R.java (app package
//    plus --extra-packages for each AAR's package) and target/resources.ap_ (with assets).
// 3. Writes com/android/tools/test_config.properties for Robolectric's build-system API.
import groovy.xml.XmlSlurper
import java.util.zip.ZipFile

File base = project.basedir
File target = new File(project.build.directory)
String aapt = project.properties['aapt.executable'] ?: 'aapt'
String frameworkRes = project.properties['android.framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk'

File aarRoot = new File(target, 'aar')
List<File> libResDirs = []
LinkedHashSet<String> libPackages = []

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}")
    File stamp = new File(dir, ".unpacked-${a.version}")
    if (!stamp.exists()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                File out = new File(dir, e.name)
                if (!out.canonicalPath.startsWith(dir.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
                if (e.directory) { out.mkdirs() } else { out.parentFile.mkdirs(); out.withOutputStream { it << zip.getInputStream(e) } }
            }
        }
        stamp.text = a.file.path
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists()) throw new IllegalStateException("${a} has no classes.jar")
    if (new File(dir, 'libs').list()?.length) log.warn("${a}: libs/*.jar inside the AAR are NOT put on the class path")
    a.file = classes                          // the class path entry becomes classes.jar ...
    a.artifactHandler.addedToClasspath = true // ... and Maven no longer skips type aar
    if (a.scope in ['compile', 'runtime']) {
        File res = new File(dir, 'res')
        if (res.list()?.length) libResDirs << res
        def pkg = new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
        // the first commit holds com.android.databinding.library.R itself
        if (pkg && pkg != 'com.android.databinding.library') libPackages << pkg
    }
}

File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res')
File assets = new File(target, 'assets')
assets.deleteDir()
File srcAssets = new File(base, 'src/main/assets')
if (srcAssets.isDirectory()) srcAssets.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    File copy = new File(assets, srcAssets.toPath().relativize(f.toPath()).toString())
    copy.parentFile.mkdirs()
    copy.bytes = f.bytes
}
File dbDir = new File(assets, 'databases')
dbDir.mkdirs()
new File(base, 'src/main/sql').listFiles()?.findAll { it.name.endsWith('.sql') }?.each { sql ->
    File db = new File(target, sql.name[0..-5])
    db.delete()
    Process q = ['sqlite3', db.path].execute()
    q.outputStream.withWriter('UTF-8') { it << sql.getText('UTF-8') }
    def err = new StringBuffer()
    q.consumeProcessErrorStream(err)
    if (q.waitFor() != 0 || err.length() > 0) throw new IllegalStateException("sqlite3 ${sql.name}: ${err}")
    if (db.name == 'adac.sqlite') {
        byte[] bytes = db.bytes
        int part = 16 * 1024
        for (int i = 0; i * part < bytes.length; i++) {
            new File(dbDir, String.format('%s.%02d', db.name, i)).bytes =
                    Arrays.copyOfRange(bytes, i * part, Math.min(bytes.length, (i + 1) * part))
        }
    } else {
        new File(dbDir, db.name).bytes = db.bytes
    }
}
File rDir = new File(target, 'generated-sources/r')
File apk = new File(target, 'resources.ap_')
rDir.mkdirs()

List<String> cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
                    '-M', manifest.path, '-I', frameworkRes, '-J', rDir.path, '-F', apk.path]
cmd += ['-S', appRes.path]
libResDirs.each { cmd += ['-S', it.path] }   // first -S wins on duplicates: app first, then AARs
if (assets.isDirectory()) cmd += ['-A', assets.path]
if (libPackages) cmd += ['--extra-packages', libPackages.join(':')]
log.info("aapt: ${libResDirs.size()} AAR res dirs, extra packages ${libPackages}")
log.debug(cmd.join(' '))
Process p = cmd.execute()
def out = new StringBuffer()
p.consumeProcessOutput(out, out)
if (p.waitFor() != 0) throw new IllegalStateException("aapt failed (${p.exitValue()}):\n${out}\ncommand: ${cmd.join(' ')}")
if (out.length() > 0) log.debug(out.toString())
project.addCompileSourceRoot(rDir.path)

String appPackage = new XmlSlurper().parse(manifest).@package.text()
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """\
android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=${appPackage}
"""

