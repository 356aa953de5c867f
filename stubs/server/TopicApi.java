// Part of the server stand-in (see StandInServer): the Topic addresses.
package server;

class TopicApi {

    TopicApi(StandInServer server) {
    }
}
