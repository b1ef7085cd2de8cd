// Reports the address of each video on the page to the app (HtmlOut.getVideoHTML).
(function () {
    var videos = document.querySelectorAll('video, video source');
    for (var i = 0; i < videos.length; i++) {
        var src = videos[i].currentSrc || videos[i].src;
        if (src) {
            HtmlOut.getVideoHTML(src);
        }
    }
})();
