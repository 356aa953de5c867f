// Part of the server stand-in (see StandInServer): the Circle addresses.
package server;

class CircleApi {

    CircleApi(StandInServer server) {
    }
}
