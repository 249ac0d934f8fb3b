package com.velsavan.master;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import server.ApiServer;

/** For a test class's @BeforeClass: AppTest's server now answers from a copy of its data, which a test may change. */
public final class ServedCopy {
    public static Path serve() throws Exception {
        AppTest.server.close();
        Path dir = Files.createTempDirectory("data");
        try (Stream<Path> files = Files.list(ApiServer.findDataDir())) {
            for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, dir.resolve(f.getFileName()));
        }
        AppTest.server = new ApiServer(0, dir, Files.createTempFile("reports", ".jsonl"));
        AppTest.server.start();
        System.setProperty("api.base.url", "http://127.0.0.1:" + AppTest.server.getPort() + "/");
        return dir;
    }
}
