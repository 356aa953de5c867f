// Part of the server stand-in (see StandInServer): the WordRecite addresses.
package server;

class WordReciteApi {

    WordReciteApi(StandInServer server) {
    }
}
