// Part of the server stand-in (see StandInServer): the Dubbing addresses.
package server;

class DubbingApi {

    DubbingApi(StandInServer server) {
    }
}
